/*
 * Keeps PreviewFragment's currentIndex equal to the selected page and then refreshes the check
 * box, so the check and send listeners act on the image now shown; scroll callbacks are ignored.
 */
package com.zalmevia.im.activity.photo.listener;

import android.support.v4.view.ViewPager;

final class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final PreviewFragment fragment;

    PreviewPageChangeListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(final int position) {
        fragment.currentIndex = position;
        fragment.updateCheckBox();
    }
}
