/*
 * Shows an animated chooser for starting a topic, with take-picture, photos and text entries that
 * fly in on creation and fly out when closed. animateItem schedules each entry's animation after a
 * delay through a Handler. showMenuItems and hideMenuItems each stagger three such calls and
 * attach a listener to one of them. Both set the animating flag, which makes hideMenuItems ignore
 * a close while a run is in progress. A publish result on request code 1000 finishes this activity
 * whatever the outcome, passing RESULT_OK through on success.
 */
package com.zalmevia.im.activity.cm.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题的入口（拍照+相册+文字）
 * 
 */
public class CmPublishTopicEntryActivity extends BaseActivity {
	/* 数据 */
	String clsId;
	/**
	 * True while the items animate in or out; the show animation's end clears it, and a close
	 * asked for meanwhile is ignored.
	 */
	boolean animating = false;
	/**
	 * showMenuItems fills this in take-picture, photos, text order; hideMenuItems indexes into it,
	 * so showMenuItems must have run first.
	 */
	private List<View> menuItems; //菜单条目
	
	ImageView closeButton;
	
	
	// ======================================================================== //
	// 入口
	
	public static void start(Activity activity, String clsId) {
    	Intent intent = new Intent(activity, CmPublishTopicEntryActivity.class);
    	intent.putExtra("PARAM_CLS_ID", clsId);
    	activity.startActivityForResult(intent, 1000);
    }
	
	
	// ======================================================================== //
    // 动画处理
	
	/**
	 * 执行单个条目动画
	 */
	private Animation animateItem(final View item, long delay, final Boolean in) {
    	int resourceId;
    	switch (item.getId()) {
	    case R.id.ll_take_picture:
	    	// Showing loads the parabola_out resource and hiding loads the parabola_in one; any id
	    	// other than the first two gets the tel pair.
	    	resourceId = in ? R.anim.anim_parabola_out_chat : R.anim.anim_parabola_in_chat;
	    	break;
	    case R.id.ll_photos:
	    	resourceId = in ? R.anim.anim_parabola_out_notify : R.anim.anim_parabola_in_notify;
	    	break;
	    default:
	    	resourceId = in ? R.anim.anim_parabola_out_tel : R.anim.anim_parabola_in_tel;
	    	break;
	    }
    	
    	Animation anim = AnimationUtils.loadAnimation(this, resourceId);
		if (in) item.setVisibility(View.INVISIBLE); // 显示前先隐藏
		anim.setInterpolator(new AccelerateInterpolator(0.25f));
		Handler handler = new Handler();
		// The runnable starts the animation after the delay. The Animation is returned at once so
		// callers can attach a listener before it runs.
		handler.postDelayed(new PublishTopicEntryAnimRunnable(this, in, item, anim), delay);
		return anim;
    }
	
	/**
	 * 显示各个条目
	 */
	private void showMenuItems(){
		/* 初始化menulist */
		this.menuItems = new ArrayList<View>();
		this.menuItems.add(this.findViewById(R.id.ll_take_picture));
		this.menuItems.add(this.findViewById(R.id.ll_photos));
		this.menuItems.add(this.findViewById(R.id.ll_text));
		
		/* 显示所有条目 */
		animating = true;
		// Item 0 has the longest delay, 500 ms, so the end listener goes on the last show
		// animation to start.
		animateItem(menuItems.get(0), 500, true).setAnimationListener(new PublishTopicEntryHideAnimListener(this)); // 增加动画监听
		animateItem(menuItems.get(1), 300, true);
		animateItem(menuItems.get(2), 0 , true);
		
    	/*条目点击事件*/
	    for (int i = 0; i < this.menuItems.size(); i++) {
	    	this.menuItems.get(i).setOnClickListener(new PublishTopicEntryOptionClickListener(this));
	    }
	}
	
	/**
	 * 隐藏各个条目
	 */
	final void hideMenuItems() {
		if (animating)
			return;
		
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.tips_close);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		closeButton.startAnimation(anim);
		
		animating = true;
		animateItem(menuItems.get(1), 100, false);
		// Item 2 has the longest hide delay, 300 ms, so the exit listener goes on it.
		animateItem(menuItems.get(2), 300, false).setAnimationListener(new PublishTopicEntryExitAnimListener(this));
		animateItem(menuItems.get(0), 0, false);
	}
	
	
    // ======================================================================== //
    // 事件接口
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1000: 
			if (resultCode == RESULT_OK) { // 发布话题成功
				setResult(RESULT_OK);
			}
			// Finishes whether or not the publish succeeded.
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cm_publish_topic_entry);
		
		Intent data = this.getIntent();
		this.clsId = data.getStringExtra("PARAM_CLS_ID");
		
		closeButton = (ImageView) this.findViewById(R.id.iv_close);
		
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.tips);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		closeButton.startAnimation(anim);
		closeButton.setOnClickListener(new PublishTopicEntryCloseClickListener(this));
    
		showMenuItems(); //显示所有条目
		this.findViewById(R.id.rl_main_panel).setOnTouchListener(new PublishTopicEntryTouchListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		hideMenuItems(); //关闭所有条目
		// Returning false means no options menu is shown; the call is used only to close the
		// entries.
		return false;
	}
}
