/*
 * Ties one page's progress bar to the image loader. The bar appears when loading starts and is
 * hidden on success, failure or cancel. Progress percentages are ignored, so the bar never shows
 * an amount.
 */
package com.zalmevia.im.activity.cm.publish;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import org.darkgem.imageloader.ImageLoadListener;

final class PublishTopicImgLoadListener implements ImageLoadListener {

    final CmPublishTopicImgBrowserActivity.ImagePagerAdapter holder;
    final ProgressBar progressBar;

    PublishTopicImgLoadListener(final CmPublishTopicImgBrowserActivity.ImagePagerAdapter holder, final ProgressBar progressBar) {
        this.holder = holder;
        this.progressBar = progressBar;
    }

    @Override
    public final void onLoadCancel() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadFailed(Exception e) {
        // A failed load only hides the bar; the exception is not reported.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadProgress(int progressPercent) {
    }

    @Override
    public final void onLoadStart() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadSuccess(Bitmap[] bitmap) {
        this.progressBar.setVisibility(View.GONE);
    }
}
