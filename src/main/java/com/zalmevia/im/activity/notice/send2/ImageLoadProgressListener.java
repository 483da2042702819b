/*
 * Ties one pager page's progress bar to the image loader's lifecycle for that page. The bar
 * becomes visible when loading starts and is hidden again on success, failure or cancel, so it
 * comes down once the load ends in any of those ways. Per-step progress updates are ignored, and
 * the adapter reference is stored but not read here.
 */
package com.zalmevia.im.activity.notice.send2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import org.darkgem.imageloader.ImageLoadListener;

final class ImageLoadProgressListener implements ImageLoadListener {
    final SendClsNoticeImgBrowserActivity.ImagePagerAdapter imagePagerAdapter;
    final ProgressBar progressBar;

    ImageLoadProgressListener(SendClsNoticeImgBrowserActivity.ImagePagerAdapter imagePagerAdapter, ProgressBar progressBar) {
        this.imagePagerAdapter = imagePagerAdapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void onLoadCancel() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadFailed(Exception err) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadProgress(int progress) {

    }

    @Override
    public final void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadSuccess(Bitmap[] bitmaps) {
        progressBar.setVisibility(View.GONE);
    }
}
