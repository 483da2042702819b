/*
 * Drives one preview page's loading state: the progress bar shows and the image hides while
 * loading. On success the image is shown and the preview fragment becomes its moving listener.
 */
package com.zalmevia.im.activity.photo.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.zalmevia.im.view.image.MatrixImageView;

import org.darkgem.imageloader.ImageLoadListener;

final class PreviewImageLoadListener implements ImageLoadListener {
    final PreviewPagerAdapter adapter;
    final ProgressBar progressBar;
    final MatrixImageView imageView;

    PreviewImageLoadListener(PreviewPagerAdapter adapter, ProgressBar progressBar, MatrixImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadCancel() {
        // Cancel and failure only hide the progress bar; the image stays hidden, as onLoadStart
        // left it.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadFailed(Exception exception) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadProgress(int progress) {

    }

    @Override
    public final void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadSuccess(Bitmap[] bitmap) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Registered only on success, so drag events reach the fragment only from an image that is
        // displayed.
        imageView.setOnMovingListener(adapter.fragment);
    }
}
