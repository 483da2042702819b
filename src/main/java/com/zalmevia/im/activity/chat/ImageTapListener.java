/*
 * Closes the image browser activity when the user single-taps the image, reaching the activity
 * through the owning layout listener.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.view.image.MatrixImageView;

final class ImageTapListener implements MatrixImageView.OnSingleTapListener {
    final ImageLayoutListener owner;

    ImageTapListener(ImageLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSingleTap() {
        owner.adapter.activity.finish();
    }
}
