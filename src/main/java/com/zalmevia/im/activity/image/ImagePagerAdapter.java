/*
 * Supplies one page per URI in the activity's imageUris list. Each page is inflated fresh, and its
 * image load waits in an ImageLayoutListener until the image view is laid out. The inflated view
 * itself is the page key, which is why isViewFromObject compares identity and destroyItem removes
 * that same view.
 */
package com.zalmevia.im.activity.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalmevia.im.R;
import com.zalmevia.im.view.image.MatrixImageView;

final class ImagePagerAdapter extends PagerAdapter {
    final MultiImageBrowserActivity activity;

    ImagePagerAdapter(MultiImageBrowserActivity activity1) {
        activity = activity1;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public final int getCount() {
        return activity.imageUris.size();
    }

    public final int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no page keeps its position, so every page is rebuilt
        // after a data change.
        return POSITION_NONE;
    }

    public final Object instantiateItem(ViewGroup container, final int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_show_picture, container, false);
        final MatrixImageView imageView = (MatrixImageView) view.findViewById(R.id.photoview);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this, imageView, position, progressBar));
        container.addView(view, 0);
        return view;
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
