/*
 * Full-screen pager for reviewing the images attached to a notice, where the only change allowed
 * is deleting images. A caller starts it with start, which packs the paths and start position into
 * a JSON extra; onCreate unpacks them, and each page loads its file with a progress spinner.
 * Deleted paths collect in removedImages and are returned as a JSON result on back, which the
 * caller reads with parseRemovedImages. Drag start and end events from the zoomable images are
 * forwarded to the pager through setDragged.
 */
package com.zalmevia.im.activity.notice.send2;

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

import java.util.LinkedList;
import java.util.List;

import org.darkgem.imageloader.ImageLoader;

/**
 * 班级通知图片预览，预览不能做编辑操作。但可删除图片
 */
public class SendClsNoticeImgBrowserActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, MatrixImageView.OnMovingListener {

    /**
     * Builds one inflated page per path, reading the activity's imagePaths live so deletions
     * change the count at once.
     */
    static final class ImagePagerAdapter extends PagerAdapter {

        SendClsNoticeImgBrowserActivity activity;

        public ImagePagerAdapter(SendClsNoticeImgBrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            return activity.imagePaths.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so after
            // a deletion no page keeps showing a removed path.
            return POSITION_NONE;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = activity.getLayoutInflater().inflate(R.layout.item_show_picture, container, false);
            final MatrixImageView photoView = (MatrixImageView) imageLayout.findViewById(R.id.photoview);
            final ProgressBar progress = (ProgressBar) imageLayout.findViewById(R.id.pb_progress);

            photoView.setOnMovingListener(activity);
            photoView.setOnSingleTapListener(new ImgBrowserTapListener(this));

            final String imgFilePath = activity.imagePaths.get(position);

            ImageLoader.getInstance().displayImage("file://" + imgFilePath, photoView,
                    new ImageLoadProgressListener(this, progress));

            // Pages are added at index 0 of the container; the pager matches views to pages
            // through isViewFromObject, not child order.
            container.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    ActionBar actionBar;
    /**
     * Working list of the caller's paths. Deletions happen here, not in the caller's list.
     */
    List<String> imagePaths = new LinkedList<>();

    /**
     * Index of the page shown, kept in step by onPageSelected and adjusted by the delete action.
     */
    int currentIndex = 0;
    /**
     * Paths deleted in this session, in deletion order; they are sent back only when the list is
     * non-empty.
     */
    List<String> removedImages = new LinkedList<>();

    AlbumViewPager viewPager;

    /**
     * Returns null unless the result carries a non-empty removal list, so a caller can treat null
     * as nothing removed. A present but empty list also yields null.
     */
    static List<String> parseRemovedImages(Intent data) {
        List<String> removeImage = null;
        if (data != null && data.getStringExtra("RESULT_JSON_OBJECT") != null) {
            final String json = data.getStringExtra("RESULT_JSON_OBJECT");
            final JSONObject pack = JSON.parseObject(json);
            removeImage = new LinkedList<>();

            final JSONArray jsonImage2Remove = pack.getJSONArray("RESULT_REMOVE_IMG_LIST");
            if (jsonImage2Remove != null && jsonImage2Remove.size() != 0) {
                for (Object path : jsonImage2Remove) {
                    removeImage.add((String) path);
                }
            } else {
                removeImage = null;
            }
        }
        return removeImage;
    }

    /**
     * PARAM: json
     * {
     * <p/>
     * PARAM_IMG_LIST: [ list of img file path ]
     * PARAM_IMG_POS: pos
     * }
     * <p/>
     * <p/>
     * RESULT: json
     * {
     * RESULT_REMOVE_IMG_LIST: [ list contains removed img file path ]
     * }
     */
    public static void start(Activity activity, List<String> imagePaths, int pos) {
        // With no images there is nothing to show, so no activity starts and the caller gets no
        // result.
        if (imagePaths == null || imagePaths.size() == 0) {
            return;
        }
        Intent intent = new Intent(activity, SendClsNoticeImgBrowserActivity.class);

        JSONObject param = new JSONObject();
        param.put("PARAM_IMG_LIST", imagePaths);
        param.put("PARAM_IMG_POS", pos);
        intent.putExtra("PARAM_JSON_OBJECT", param.toJSONString());

        // The caller must match request code 10001 in its own onActivityResult to read the
        // removals.
        activity.startActivityForResult(intent, 10001);
    }

    @Override
    public final void onDragStart() {
        viewPager.setDragged(true);
    }

    @Override
    public final void onDragEnd() {
        viewPager.setDragged(false);
    }

    @Override
    public void onBackPressed() {
        // Without deletions no result is set, so the caller sees the default canceled result and
        // parseRemovedImages returns null.
        if (removedImages != null && removedImages.size() > 0) {
            JSONObject result = new JSONObject();
            result.put("RESULT_REMOVE_IMG_LIST", removedImages);

            Intent intent = new Intent();
            intent.putExtra("RESULT_JSON_OBJECT", result.toJSONString());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_cls_notice_img_list_brower);

        final Intent intent = getIntent();

        Pair<List<String>, Integer> params = null;
        if (intent != null && intent.getStringExtra("PARAM_JSON_OBJECT") != null) {
            JSONObject pack = JSON.parseObject(intent.getStringExtra("PARAM_JSON_OBJECT"));

            List<String> imgList = new LinkedList<>();
            final JSONArray jsonArray = pack.getJSONArray("PARAM_IMG_LIST");
            if (jsonArray != null && jsonArray.size() != 0) {
                for (Object path : jsonArray) {
                    imgList.add((String) path);
                }
                //获取位置
                int pos = pack.getIntValue("PARAM_IMG_POS");

                // A start position past the end is clamped to the last image; for example, 5 with
                // 3 paths becomes 2.
                if (pos >= imgList.size()) {
                    pos = imgList.size() - 1;
                }

                params = new Pair<>(imgList, pos);
            }
        }

        // Missing or empty input closes the screen before any view is looked up, so later code can
        // assume at least one path.
        if (params == null || params.first == null || params.first.size() == 0 || params.second == null) {
            finish();
            return;
        } else {
            imagePaths.addAll(params.first);
            currentIndex = params.second;
        }

        actionBar = (ActionBar) findViewById(R.id.ab_action_bar);
        viewPager = (AlbumViewPager) findViewById(R.id.avp_img);

        actionBar.setOnClickListener(new ImgBrowserActionBarListener(this));

        // 设置adapter
        viewPager.setAdapter(new ImagePagerAdapter(this));
        // 监听切换页事件
        viewPager.setOnPageChangeListener(this);
        // 显示第几张图片
        onPageSelected(currentIndex);
        // onPageSelected is called directly so the title shows the start position right away.
        viewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        currentIndex = pos;
        // Titles are one-based over the current count; for example, index 0 of 4 shows 1/4.
        actionBar.setTitle(String.format("%d/%d", currentIndex + 1, imagePaths.size()));
    }
}
