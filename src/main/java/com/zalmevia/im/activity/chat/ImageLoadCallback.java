/*
 * Shows the image page's progress bar while ImageLoader fetches an image, and hides it again on
 * success, failure or cancel. Progress reports are ignored, and the bar is reached through the
 * ImageLayoutListener that created this callback.
 */
package com.zalmevia.im.activity.chat;

import android.graphics.Bitmap;
import android.view.View;

import org.darkgem.imageloader.ImageLoadListener;

final class ImageLoadCallback implements ImageLoadListener {
    final ImageLayoutListener owner;

    ImageLoadCallback(ImageLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadCancel() {
        this.owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadFailed(Exception e) {
        this.owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadProgress(int progress) {

    }

    @Override
    public final void onLoadStart() {
        this.owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadSuccess(Bitmap[] bmps) {
        this.owner.progressBar.setVisibility(View.GONE);
    }
}
