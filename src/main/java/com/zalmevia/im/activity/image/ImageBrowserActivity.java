/*
 * Shows a list of image paths as a swipeable full-screen pager opened at a given index. The static
 * start helpers put the list and index into the intent and set a static mode flag that onCreate
 * reads, so the flag must be set before the activity is created. In browse mode a row of dot
 * indicators and a save button appear. In result mode the top bar shows a position counter, and
 * leaving returns deletePositions to the caller. Image views report drags here, and the activity
 * passes that state on to the pager.
 */
package com.zalmevia.im.activity.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.Topbar;
import com.zalmevia.im.view.image.AlbumViewPager;
import com.zalmevia.im.view.image.MatrixImageView;

import java.util.ArrayList;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;

/**
 * 显示大图
 * 
 */
public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MatrixImageView.OnMovingListener {

	/** 图片路径List */
	ArrayList<String> imagePaths;
	/** 初始选择的ImageView位置 */
	int initialPosition;
	/** 当前的ImageView的位置 */
	private int currentPosition;
	/** 保存按钮 */
	private Button saveButton;

	private RelativeLayout bottomTool;
	Topbar topBar;

	/**
	 * Static, so it is shared by every instance and by both start helpers; it holds whichever mode
	 * was requested last.
	 */
	static Boolean fromResult = false;
	DisplayImageOptions displayOptions;
	/**
	 * 图片下标，指示器指针 容器
	 */
	private LinearLayout indicatorGroup;
	PhotoPagerAdapter adapter;

	private Context context = this;
	/** 用于用户删除 */
	ArrayList<Integer> deletePositions = new ArrayList<Integer>();
	AlbumViewPager viewPager;

	/**
	 * 启动此Activity
	 * 
	 * @param ctx
	 * @param imagePaths
	 * @param position
	 */
	public static void start(Context ctx, ArrayList<String> imagePaths, int position) {
		Intent intent = new Intent(ctx, ImageBrowserActivity.class);
		intent.putStringArrayListExtra("photots", imagePaths);
		intent.putExtra("pos", position);
		// Resetting the flag matters because it is static: without it, an earlier startForResult
		// would leave the next plain start in result mode.
		fromResult = Boolean.valueOf(false);
		ctx.startActivity(intent);
	}

	/**
	 * 启动此Activity
	 * 
	 * @param ctx
	 * @param imagePaths
	 * @param position
	 */
	public static void startForResult(Context ctx, ArrayList<String> imagePaths, int position) {
		Intent intent = new Intent(ctx, ImageBrowserActivity.class);
		intent.putStringArrayListExtra("photots", imagePaths);
		intent.putExtra("pos", position);
		fromResult = Boolean.valueOf(true);
		((Activity) ctx).startActivityForResult(intent, 123);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showpicture);
		// RGB_565 uses two bytes per pixel instead of four, and loaded pages are not kept in the
		// memory cache.
		displayOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(false).setConfig(Bitmap.Config.RGB_565).build();
		imagePaths = getIntent().getStringArrayListExtra("photots");
		currentPosition = getIntent().getIntExtra("pos", 0);
		initialPosition = currentPosition;
		indicatorGroup = (LinearLayout) findViewById(R.id.image_change_btn_group);
		// With zero or one image there is nothing to switch between, so the dot row is hidden.
		if (imagePaths.size() <= 1) {
			indicatorGroup.setVisibility(View.GONE);
		} else {
			indicatorGroup.setVisibility(View.VISIBLE);
		}
		viewPager = (AlbumViewPager) findViewById(R.id.pagerview);
		adapter = new PhotoPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition, false);
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));

		if (fromResult) {// 从结果查看更多图片
			bottomTool = (RelativeLayout) findViewById(R.id.bottom_tool);
			topBar = (Topbar) findViewById(R.id.topbar);
			topBar.getBottomLine().setVisibility(View.GONE);
			bottomTool.setVisibility(View.GONE);// 底部工具栏不用显示
			topBar.setVisibility(View.VISIBLE);
			// The counter is one-based: initialPosition 2 with five paths gives "3/5".
			topBar.setTitle((initialPosition + 1) + "/" + imagePaths.size());
			topBar.setOntopBarClickListener(new BrowserTopbarClickListener(this));
		} else {
			// Dots are built only in browse mode, and updateIndicator depends on them existing.
			addIndicators();
			saveButton = (Button) findViewById(R.id.save_picture);// 保存图片
			saveButton.setOnClickListener(new SavePictureClickListener(this));
		}
	}

	/**
	 * Adds one clickable dot per image, tagged with its index, then highlights the current one.
	 * Each dot is 6 dp square with 6 dp margins, scaled by the screen density: at density 2.0 that
	 * is 12 px for the size and for each margin, so each dot takes 36 px of row width.
	 */
	private void addIndicators() {
		for (int i = 0; i < imagePaths.size(); i++) {
			TextView tv = new TextView(this);
			tv.setTag(i);
			float density = getResources().getDisplayMetrics().density;
			int SPACE = (int) (6 * density);
			int width = (int) (6 * density);
			int height = (int) (6 * density);
			LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(width, height);
			params.setMargins(SPACE, SPACE, SPACE, SPACE);
			indicatorGroup.addView(tv, params);
			tv.setOnClickListener(new IndicatorClickListener(this));
		}
		// 设置当前的点
		updateIndicator(currentPosition);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Creates one page per path on demand and removes it when the pager discards it. The inflated
	 * layout itself is the key object, matched by identity in isViewFromObject.
	 */
	final class PhotoPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		public PhotoPagerAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public final int getCount() {
			return imagePaths.size();
		}

		@Override
		public final int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
			// rebuild it, so a changed imagePaths list is reflected.
			return POSITION_NONE;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = inflater.inflate(R.layout.item_show_picture, container, false);
			MatrixImageView photoView = (MatrixImageView) imageLayout.findViewById(R.id.photoview);
			photoView.setOnMovingListener(ImageBrowserActivity.this);
			photoView.setOnSingleTapListener(new PhotoSingleTapListener(this));
			imageLayout.findViewById(R.id.progress);
			// 加载图片
			String imageUrl = imagePaths.get(position);
			ImageLoader.getInstance().displayImage(imageUrl, photoView, displayOptions);
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
	}

	/**
	 * Highlights the dot at position and resets all others. indicatorGroup must hold a child for
	 * every index of imagePaths, as addIndicators creates. A position outside that range leaves
	 * every dot in the normal style.
	 */
	final void updateIndicator(int position) {
		for (int i = 0; i < imagePaths.size(); i++) {
			if (i == position) {
				indicatorGroup.getChildAt(i).setBackgroundResource(R.drawable.image_change_btn_press_shape);
			} else {
				indicatorGroup.getChildAt(i).setBackgroundResource(R.drawable.image_change_btn_normal_shape);
			}
		}
	}

	@Override
	public final void onDragStart() {
		// Sets the pager's dragged flag while an image view reports a drag; onDragEnd clears it
		// again.
		viewPager.setDragged(true);
	}

	@Override
	public final void onDragEnd() {
		viewPager.setDragged(false);
	}

	/**
	 * 结束当前Activity,并且传递删除的图片列表List<Integer>过去
	 */
	final void finishWithDeletions() {
		Intent intent = new Intent();
		intent.putIntegerArrayListExtra("deletePosition", deletePositions);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// In result mode the back key always finishes with a result instead of the default
		// behaviour.
		if (fromResult) {
			finishWithDeletions();
		} else {
			super.onBackPressed();
		}
	}
}
