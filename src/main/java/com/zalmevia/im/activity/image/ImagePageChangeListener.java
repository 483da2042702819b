/*
 * Keeps MultiImageBrowserActivity.currentPosition equal to the selected page, ignoring scroll
 * offsets and scroll state changes.
 */
package com.zalmevia.im.activity.image;

import android.support.v4.view.ViewPager;

 final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final MultiImageBrowserActivity activity;

    ImagePageChangeListener(MultiImageBrowserActivity activity1) {
        activity = activity1;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        activity.currentPosition = position;
    }
}
