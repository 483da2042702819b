/*
 * Defers one pager page's setup until its image view has been laid out. It then wires drag and tap
 * handling and starts loading that page's image, with ImageLoadCallback driving the progress bar.
 */
package com.zalmevia.im.activity.image;

import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.zalmevia.im.view.image.MatrixImageView;

import org.darkgem.imageloader.ImageLoader;

 final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ImagePagerAdapter pagerAdapter;
    final MatrixImageView imageView;
    final int position;
    final ProgressBar progressBar;

    ImageLayoutListener(ImagePagerAdapter adapter1, MatrixImageView imageView1, int position1, ProgressBar progressBar1) {
        pagerAdapter = adapter1;
        imageView = imageView1;
        position = position1;
        progressBar = progressBar1;
    }

    public final void onGlobalLayout() {
        // Global layout fires on every layout pass, so removing the listener first limits the
        // setup and the image load to a single run.
        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        imageView.setOnMovingListener(pagerAdapter.activity);
        imageView.setOnSingleTapListener(new ImageTapListener(this));
        ImageLoader.getInstance().displayImage(pagerAdapter.activity.imageUris.get(position).toString(), imageView, null, new ImageLoadCallback(this));
    }
}
