/*
 * Shows a swipeable set of images, starting at a chosen one. start packs the URIs into a JSON
 * string array and the start index into intent extras. onCreate parses them back, builds the
 * pager, and keeps currentPosition in step through ImagePageChangeListener. Image views report
 * drags through the OnMovingListener methods, which toggle the pager's dragged flag.
 */
package com.zalmevia.im.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.image.AlbumViewPager;
import com.zalmevia.im.view.image.MatrixImageView;

import java.util.LinkedList;
import java.util.List;

public class MultiImageBrowserActivity extends BaseActivity implements MatrixImageView.OnMovingListener {
    /**
     * Replaced in onCreate by the parsed list; the pager adapter reads its size and entries.
     */
    List<Uri> imageUris =new LinkedList<>();
    AlbumViewPager pager;
    int currentPosition =0;


    public static void start(Activity activity, List<Uri> imageUris, int current) {
        JSONArray jsonArray = new JSONArray();
        for (Uri uri : imageUris) {
            jsonArray.add(uri.toString());
        }

        Intent intent = new Intent(activity, MultiImageBrowserActivity.class);
        intent.putExtra("PARAM_IMG_LIST", jsonArray.toJSONString());
        intent.putExtra("PARAM_IMG_POS", current);
        activity.startActivity(intent);
    }

    @Override
    public void onDragEnd() {
        pager.setDragged(false);
    }

    @Override
    public void onDragStart() {
        // Marks the pager as dragged while an image is being moved; onDragEnd clears the mark.
        pager.setDragged(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        List<Uri> listUris = new LinkedList<>();
        String uriStr = intent.getStringExtra("PARAM_IMG_LIST");
        JSONArray jsonArray = JSON.parseArray(uriStr);
        // When parsing yields null, the list stays empty and the pager has no pages.
        if (jsonArray != null) {
            for (Object uriStr1 : jsonArray) {
                listUris.add(Uri.parse((String) uriStr1));
            }
        }
        int curIdx = intent.getIntExtra("PARAM_IMG_POS", 0);
        // Only an index past the end is reset: with 3 images and a requested index of 5, the
        // browser opens at the first image.
        if (curIdx >= listUris.size()) {
            curIdx = 0;
        }
        Pair<List<Uri>, Integer> pair = new Pair<>(listUris, curIdx);
        imageUris = pair.first;
        currentPosition = pair.second;
        setContentView(R.layout.activity_multi_image_browser);
        pager = (AlbumViewPager) findViewById(R.id.avp_image);
        pager.setAdapter(new ImagePagerAdapter(this));
        // Passing false jumps to the start page without a scroll animation.
        pager.setCurrentItem(currentPosition, false);
        pager.setOnPageChangeListener(new ImagePageChangeListener(this));
    }
}
