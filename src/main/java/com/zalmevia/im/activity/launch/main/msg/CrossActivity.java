/*
 * Shows a full-screen menu that animates three action buttons out from a cross and animates them
 * back before the menu closes. onCreate starts the cross animation and then initTabs, which
 * staggers the buttons' entry. The animating flag is set during entry and cleared by
 * ResetAnimationListener, so closeTips ignores any request until entry is done. closeTips reverses
 * the cross, staggers the exit, and FinishAnimationListener finishes the activity when the last
 * exit starts and ends.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.app.Activity;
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
 * 发起讨论、发通知、通话的入口
 * 注意：选择其中任一项后，会终结此Activity
 */
public class CrossActivity extends BaseActivity {
	ImageView crossView;
	/**
	 * Always this same instance, assigned in onCreate; the listeners use it to finish the
	 * activity.
	 */
	Activity activity;
	private List<View> tabViews;
	/**
	 * True while the buttons are moving. It stops a close from starting during entry and stops a
	 * second close from starting.
	 */
	Boolean animating=false;
	
	/**
	 * 启动动画
	 * @param target 动画的作用目标
	 * @param delay 启动延迟
	 * @param in 是入场还是出场动画
	 * @return 加载的动画
	 */
	private Animation startTabAnimation(View target,long delay,Boolean in){
		int resId;
		switch (target.getId()) {
			// Entry loads the "_out" resources and exit loads the "_in" ones. Any id other than
			// the first two, here tel_btn, takes the third pair.
			case R.id.group_chat_btn:resId=in?R.anim.anim_parabola_out_chat:R.anim.anim_parabola_in_chat;break;
			case R.id.notify_btn:resId=in?R.anim.anim_parabola_out_notify:R.anim.anim_parabola_in_notify;break;
			default:resId=in?R.anim.anim_parabola_out_tel:R.anim.anim_parabola_in_tel;break;
		}
		Animation anim=AnimationUtils.loadAnimation(this, resId);
		// The button is hidden now so it does not show in its final place while it waits.
		// AnimationStarter makes it visible when its animation starts.
		if(in)target.setVisibility(View.INVISIBLE);
		anim.setInterpolator(new AccelerateInterpolator(0.25f));
		new Handler().postDelayed(new AnimationStarter(this,in,target,anim), delay);
		return anim;
	}

	private void initTabs(){
		tabViews=new ArrayList<>();
		tabViews.add(findViewById(R.id.group_chat_btn));//0 最后观察此次动画的完成点
		tabViews.add(findViewById(R.id.tel_btn));//1
		tabViews.add(findViewById(R.id.notify_btn));//2

		// The delays are 0 ms for tel, 300 ms for notify and 500 ms for group chat. Group chat
		// starts last, and its animation carries the listener that clears animating.
		animating=true;
		Animation anim;
		anim=startTabAnimation(tabViews.get(0), 500,true);
		anim.setAnimationListener(new ResetAnimationListener(this));
		startTabAnimation(tabViews.get(2), 300,true);
		startTabAnimation(tabViews.get(1), 0,true);

		for(int i=0;i<tabViews.size();i++){
			tabViews.get(i).setOnClickListener(new ActionClickListener(this));
		}
	}

	/**
	 * Runs only when animating is false. It sets animating at once, so more taps during the exit
	 * are ignored.
	 */
	final void closeTips(){
		if (!animating) {
			Animation anim=AnimationUtils.loadAnimation(this, R.anim.tips_close);
			anim.setInterpolator(new LinearInterpolator());
			anim.setFillAfter(true);
			crossView.startAnimation(anim);

			animating=true;
			// On exit the order is reversed. Tel starts last, at 300 ms, and the end of its
			// animation finishes the activity.
			startTabAnimation(tabViews.get(1), 300,false).setAnimationListener(new FinishAnimationListener(this));
			startTabAnimation(tabViews.get(2), 100,false);
			startTabAnimation(tabViews.get(0), 0, false);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		setContentView(R.layout.activity_cross);
		crossView=(ImageView)findViewById(R.id.blue_cross);
		Animation anim=AnimationUtils.loadAnimation(this, R.anim.tips);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		crossView.startAnimation(anim);
		crossView.setOnClickListener(new ActivityCloseClickListener(this));
		initTabs();
		findViewById(R.id.content_panel).setOnTouchListener(new ContentTouchListener(this));
	}


	/**
	 * The menu key closes the menu. Returning false means no options menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		closeTips();
		return false;
	}
}
