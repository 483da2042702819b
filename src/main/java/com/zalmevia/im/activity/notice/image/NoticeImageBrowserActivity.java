/*
 * Full-screen image browser that pages through a list of image URLs passed in the intent, starting
 * at a given index. In view mode it shows one indicator dot per image and a save button. In select
 * mode it shows a topbar with an index title, from which the current image can be removed. The
 * static selectMode flag is set by the start method used and read here and by the page and
 * back-key handlers.
 */
package com.zalmevia.im.activity.notice.image;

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
import android.widget.ProgressBar;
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

public class NoticeImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		MatrixImageView.OnMovingListener {
	private int position;
	private Context context = this;

	/**
	 * Static, so every instance shares it; it holds the value from the last start or
	 * startForResult call and must be set before onCreate runs.
	 */
	static Boolean selectMode = false;

	/**
	 * Indexes removed in select mode, each taken against the list as it stood at that moment, so
	 * later entries refer to the shortened list.
	 */
	ArrayList<Integer> deletedPositions = new ArrayList<Integer>();

	AlbumViewPager viewPager;
	ArrayList<String> imageUrls;
	DisplayImageOptions displayOptions;
	ImagePagerAdapter adapter;

	// 底部小圆点图片
	private LinearLayout indicatorGroup;
	private RelativeLayout bottomTool;
	/**
	 * Index of the page the user sees; the save and remove handlers act on this image.
	 */
	int currentIndex;

	Topbar topbar;

	// 保存按钮
	private Button btnSavePicture;

	/**
	 * Opens view mode; the list and start index travel as the "photots" and "pos" extras that
	 * onCreate reads back.
	 */
	public static void start(Context context, ArrayList<String> list, int pos) {
		Intent intent = new Intent(context, NoticeImageBrowserActivity.class);
		intent.putStringArrayListExtra("photots", list);
		intent.putExtra("pos", pos);
		selectMode = false;
		context.startActivity(intent);
	}

	/**
	 * Opens select mode; context must be an Activity because the deleted indexes come back through
	 * startActivityForResult.
	 */
	public static void startForResult(Context context, ArrayList<String> list, int pos) {
		Intent intent = new Intent(context, NoticeImageBrowserActivity.class);
		intent.putStringArrayListExtra("photots", list);
		intent.putExtra("pos", pos);
		selectMode = true;
		((Activity) context).startActivityForResult(intent, 123);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_picture);

		// 不缓存到内存的ImageOptions
		displayOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(false)
				.setConfig(Bitmap.Config.RGB_565).build();

		// 获取调用这个意图的intent等消息
		imageUrls = this.getIntent().getStringArrayListExtra("photots");
		position = this.getIntent().getIntExtra("pos", 0);
		currentIndex = position;
		// 图片总数小于2隐藏指示符
		indicatorGroup = (LinearLayout) findViewById(R.id.image_change_btn_group);

		if (imageUrls.size() <= 1) {
			indicatorGroup.setVisibility(View.GONE);
		} else {
			indicatorGroup.setVisibility(View.VISIBLE);
		}

		viewPager = (AlbumViewPager) findViewById(R.id.pagerview);
		adapter = new ImagePagerAdapter(this);
		viewPager.setAdapter(adapter);
		// Set without animation so the requested page appears directly.
		viewPager.setCurrentItem(position, false);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// Only view mode builds the dots, so updateIndicator must not run in select mode;
		// PageChangeListener checks the same flag.
		if (selectMode) {
			bottomTool = (RelativeLayout) findViewById(R.id.bottom_tool);
			topbar = (Topbar) findViewById(R.id.topbar);
			topbar.getBottomLine().setVisibility(View.GONE);
			bottomTool.setVisibility(View.GONE);
			topbar.setVisibility(View.VISIBLE);
			// The title is one-based, e.g. index 2 of 5 images shows "3/5".
			topbar.setTitle((currentIndex + 1) + "/" + imageUrls.size());
			topbar.setOntopBarClickListener(new TopbarClickListener(this));
		} else {
			initIndicators();
			btnSavePicture = (Button) findViewById(R.id.btn_save_picture);
			btnSavePicture.setOnClickListener(new SavePictureListener(this));
		}
	}

	/**
	 * 不同的页签的指示的图片.
	 */
	private void initIndicators() {

		for (int i = 0; i < imageUrls.size(); i++) {
			TextView textView = new TextView(this);
			textView.setTag(i);
			// 创建放指示点的每个小圆点的视图组件.
			float v = getResources().getDisplayMetrics().density;
			// Six density-independent pixels, e.g. 12 px at density 2.0, for both dot size and
			// gap.
			int size = (int) (6 * v);
			int margin = (int) (6 * v);
			LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(size, size);
			layoutParams.setMargins(margin, margin, margin, margin);
			indicatorGroup.addView(textView, layoutParams);
			textView.setOnClickListener(new IndicatorClickListener(this));
		}

		// 根据索引值修改当前指示点为选中状态.
		updateIndicator(position);
	}

	/**
	 * Packs the deleted indexes, possibly none, into an OK result under "deletePosition" and
	 * closes.
	 */
	final void finishWithDeletions() {
		Intent data = new Intent();
		data.putIntegerArrayListExtra("deletePosition", deletedPositions);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Builds one page per URL and hands each page's image loading to an ImageLayoutListener until
	 * that page is laid out.
	 */
	final class ImagePagerAdapter extends PagerAdapter {

		// 外部Activity, 供布局监听器使用
		final NoticeImageBrowserActivity activity = NoticeImageBrowserActivity.this;

		private LayoutInflater inflater;

		public ImagePagerAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged rebuild all pages, which is
			// how a removal in select mode refreshes the pager.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = inflater.inflate(R.layout.item_show_picture, container, false);
			MatrixImageView imageView = (MatrixImageView) imageLayout.findViewById(R.id.photoview);
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.pb_progress);

			imageView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ImageLayoutListener(this, imageView, position, progressBar));
			container.addView(imageLayout, 0);
			return imageLayout;
		}
	}

	/**
	 * 将index对应的指示点设为选中状态, 其余设为普通状态.
	 * 
	 * @param index
	 */
	final void updateIndicator(int index) {
		// Relies on initIndicators having added one dot per URL at the same index.
		for (int i = 0; i < imageUrls.size(); i++) {
			if (i == index)
				indicatorGroup.getChildAt(i).setBackgroundResource(R.drawable.image_change_btn_press_shape);
			else
				indicatorGroup.getChildAt(i).setBackgroundResource(R.drawable.image_change_btn_normal_shape);
		}

	}

	// 轮播change
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDragEnd() {
		// MatrixImageView reports the start and end of an image drag here so the pager can be told
		// whether a drag is in progress.
		viewPager.setDragged(false);
	}

	@Override
	public final void onDragStart() {
		viewPager.setDragged(true);
	}

	@Override
	public void onBackPressed() {
		// In select mode, back works like the topbar's left button and returns the deletions.
		if (selectMode) {
			finishWithDeletions();
		} else {
			super.onBackPressed();
		}
	}
}
