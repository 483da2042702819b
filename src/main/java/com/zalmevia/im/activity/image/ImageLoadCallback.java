/*
 * Drives one page's progress bar from the image load: it is shown when loading starts and hidden
 * on success, failure or cancel, and progress updates are ignored.
 */
package com.zalmevia.im.activity.image;

import android.graphics.Bitmap;
import android.view.View;

import org.darkgem.imageloader.ImageLoadListener;

final class ImageLoadCallback implements ImageLoadListener {

    private final ImageLayoutListener layoutListener;

    ImageLoadCallback(ImageLayoutListener layoutListener1) {
        this.layoutListener = layoutListener1;
    }

    public final void onLoadCancel() {
        layoutListener.progressBar.setVisibility(View.GONE);
    }

    /**
     * A failed load only hides the bar; the exception is not reported anywhere.
     */
    public final void onLoadFailed(Exception e) {
        layoutListener.progressBar.setVisibility(View.GONE);
    }

    public final void onLoadProgress(int progress) {
    }

    public final void onLoadStart() {
        layoutListener.progressBar.setVisibility(View.VISIBLE);
    }

    public final void onLoadSuccess(Bitmap[] result) {
        this.layoutListener.progressBar.setVisibility(View.GONE);
    }
}
