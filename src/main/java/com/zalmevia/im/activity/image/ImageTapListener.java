/*
 * A single tap on any page closes the multi-image browser that owns the pager adapter.
 */
package com.zalmevia.im.activity.image;

import com.zalmevia.im.view.image.MatrixImageView;

final class ImageTapListener implements MatrixImageView.OnSingleTapListener {


    private final ImageLayoutListener layoutListener;

    ImageTapListener(ImageLayoutListener layoutListener1) {
        layoutListener = layoutListener1;
    }

    public final void onSingleTap() {
        layoutListener.pagerAdapter.activity.finish();
    }
}
