/*
 * Full-screen pager for reviewing the images attached to a topic. It is launched with a
 * JSON-encoded list and start index, and it returns a JSON list of removed images. start packs the
 * arguments into one string extra, and onCreate unpacks and checks them into imageUrls and
 * currentIndex. ImagePagerAdapter builds one zoomable page per URL, loaded through ImageLoader.
 * onPageSelected keeps currentIndex and the n/total title in step with the pager, and
 * onBackPressed hands back removedImages, which the caller decodes with parseRemovedImages.
 */
package com.zalmevia.im.activity.cm.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.image.AlbumViewPager;
import com.zalmevia.im.view.image.MatrixImageView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.ImageLoader;

/**
 * 话题 - 图片浏览
 * 
 */
public class CmPublishTopicImgBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MatrixImageView.OnMovingListener {
	/**
	 * Pages are read directly from activity.imageUrls, so the count and contents follow any change
	 * to that list once the adapter is notified.
	 */
	final static class ImagePagerAdapter extends PagerAdapter {

		CmPublishTopicImgBrowserActivity activity;
		
		public ImagePagerAdapter(CmPublishTopicImgBrowserActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public int getCount() {
			return activity.imageUrls.size();
		}
		
		@Override
        public int getItemPosition(Object object) { 
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a
            // removed image does not keep a stale view.
            return POSITION_NONE; 
        } 
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View imageLayout = activity.getLayoutInflater().inflate(R.layout.item_show_picture, container, false);
			MatrixImageView imageView = (MatrixImageView) imageLayout.findViewById(R.id.photoview);
			ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.pb_progress);
			
			// Drag start and end on the image reach the activity's onDragStart and onDragEnd
			// through this listener.
			imageView.setOnMovingListener(activity);
			imageView.setOnSingleTapListener(new PublishTopicImgBrowserTapListener(this));
			
			ImageLoader.getInstance().displayImage(activity.imageUrls.get(position), imageView, new PublishTopicImgLoadListener(this, progressBar));
			container.addView(imageLayout, 0);
			return imageLayout;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	
	/* 入参 */
	List<String> imageUrls = new LinkedList<String>();
	int currentIndex = 0;
	
	/* 控件 */
	ActionBar actionBar;
	AlbumViewPager viewPager;
	
	/* 所有移除的图片（返回上一页的时候回传） */
	List<String> removedImages = new LinkedList<String>();
	

	// ======================================================================== //
	// 入口
	
	/**
	 * @param indexInList 初始显示的图片位置
	 */
	public static void start(Activity activity, List<String> imageUrls, int indexInList) {
		// A null or empty list launches nothing, so the caller gets no result for request code
		// 10001.
		if (imageUrls == null || imageUrls.size() == 0) return;
		
    	Intent intent = new Intent(activity, CmPublishTopicImgBrowserActivity.class);
    	
    	JSONObject jsonObject = new JSONObject();
    	jsonObject.put("PARAM_IMG_LIST", imageUrls);
    	jsonObject.put("PARAM_IMG_POS", indexInList);
    	intent.putExtra("PARAM_JSON_OBJECT", jsonObject.toJSONString());
    	
    	// Request code 10001 is the code that CmPublishTopicActivity routes to removeImages.
    	activity.startActivityForResult(intent, 10001);
    }
	
	/**
	 * 被删除的图片url
	 */
	static List<String> parseRemovedImages(Intent intent) {
		List<String> result = null;
		// Returns null when the intent or extra is missing or the removed list is empty; each
		// element is cast to String.
		if (intent != null && intent.getStringExtra("RESULT_JSON_OBJECT") != null) {
			JSONObject jsonObject = JSON.parseObject(intent.getStringExtra("RESULT_JSON_OBJECT"));
    		
    		List<String> removedImages = new LinkedList<String>();
    		JSONArray removedImagesArray = jsonObject.getJSONArray("RESULT_REMOVE_IMG_LIST");
			if (removedImagesArray != null && removedImagesArray.size() != 0) {
				for (Iterator<Object> iterator = removedImagesArray.iterator(); iterator.hasNext();) {
					String element = (String) iterator.next();
					removedImages.add(element);
				}
				
	    		result = removedImages;
			}
		}
		return result;
	}
	
	
	// ======================================================================== //
	// 实现方法
	
	@Override
	public final void onDragStart() {
		// Marks the pager as dragged while an image is being moved; onDragEnd clears the mark.
		viewPager.setDragged(true);
	}
	
	@Override
	public final void onDragEnd() {
		viewPager.setDragged(false);
	}


	// ======================================================================== //
	// 事件接口

	@Override
	public void onBackPressed() {
		// The result is set only when something was removed. Otherwise the default cancelled
		// result reaches the caller, which acts only on RESULT_OK.
		if (removedImages != null && removedImages.size() > 0) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("RESULT_REMOVE_IMG_LIST", removedImages);
			Intent intent = new Intent();
			intent.putExtra("RESULT_JSON_OBJECT", jsonObject.toJSONString());
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cm_publish_topic_img_brower);
		
        Pair<List<String>, Integer> arguments = null;
        Intent data = this.getIntent();
        if (data != null && data.getStringExtra("PARAM_JSON_OBJECT") != null) {
        	JSONObject jsonObject = JSON.parseObject(data.getStringExtra("PARAM_JSON_OBJECT"));
        	
        	List<String> imageUrls = new LinkedList<String>();
        	JSONArray imageUrlsArray = jsonObject.getJSONArray("PARAM_IMG_LIST");
			// A missing or empty list leaves arguments null, and the check below then finishes the
			// activity.
			if (imageUrlsArray != null && imageUrlsArray.size() != 0) {
				for (Iterator<Object> iterator = imageUrlsArray.iterator(); iterator.hasNext();) {
					String element = (String) iterator.next();
					imageUrls.add(element);
				}
				
				int indexInList = jsonObject.getIntValue("PARAM_IMG_POS");
				// A start position past the end is clamped to the last image: for example, 5
				// images and position 7 give index 4.
				if (indexInList >= imageUrls.size()) indexInList = imageUrls.size() - 1;
				
	        	arguments = new Pair<List<String>, Integer>(imageUrls, indexInList);
			}
        }
        
        if (arguments == null || arguments.first == null || arguments.first.size() == 0 || arguments.second == null) {
        	this.finish();
        	return;
        }
        
        this.imageUrls.addAll(arguments.first);
        this.currentIndex = arguments.second;
        
        actionBar = (ActionBar)this.findViewById(R.id.ab_action_bar);
        viewPager = (AlbumViewPager)this.findViewById(R.id.avp_img);
        
        actionBar.setOnClickListener(new PublishTopicImgBrowserActionBarListener(this));
        viewPager.setAdapter(new ImagePagerAdapter(this));
        
        viewPager.setOnPageChangeListener(this);
        
        // Called directly so the title is set before any swipe, whatever the pager reports for the
        // first setCurrentItem.
        onPageSelected(currentIndex);
        viewPager.setCurrentItem(currentIndex, false);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		// The title counts from one: for example, position 0 of 5 images shows 1/5.
		actionBar.setTitle(String.format("%d/%d", currentIndex + 1, this.imageUrls.size()));
	}
	
}
