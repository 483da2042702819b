/*
 * Sets up one page of the image browser once its MatrixImageView has been laid out. It installs
 * the drag and single-tap listeners and shows the message's local thumbnail when there is one. It
 * then asks ImageLoader for the full image, with an ImageLoadCallback driving the page's progress
 * bar. The message is looked up by this page's position in the browser activity's message list.
 */
package com.zalmevia.im.activity.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.view.image.MatrixImageView;

import org.darkgem.imageloader.ImageLoader;

final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatImageBrowserActivity.ImagePagerAdapter adapter;
    final MatrixImageView imageView;
    final int position;
    final ProgressBar progressBar;

    ImageLayoutListener(ChatImageBrowserActivity.ImagePagerAdapter adapter, MatrixImageView imageView, int position, ProgressBar progressBar) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
        this.progressBar = progressBar;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is removed first so the setup runs only on the first layout pass, since
        // global layout fires again on every later layout change.
        this.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.imageView.setOnMovingListener(new ImageMovingListener(this));
        this.imageView.setOnSingleTapListener(new ImageTapListener(this));

        ImageContent content = (ImageContent) adapter.activity.messages.get(this.position).getContent();
        // Only thumbnails with a file scheme are decoded here, straight from disk. A null bitmap
        // leaves the view unchanged, and any exception is only logged.
        if (content.getThumbnailUri() != null && "file".equals(content.getThumbnailUri().getScheme())) {
            try {
                Bitmap bmp = BitmapFactory.decodeFile(content.getThumbnailUri().getPath());

                if (bmp != null)
                    this.imageView.setImageBitmap(bmp);
            } catch (Exception e) {
                Log.e(ChatImageBrowserActivity.class.getName(), e.getMessage(), e);
            }
        }

        content = (ImageContent) adapter.activity.messages.get(this.position).getContent();

        if (content.getImageUri() != null) {
            String uri = content.getImageUri().toString();
            ImageLoader.getInstance().displayImage(uri, this.imageView, new ImageLoadCallback(this));
        }
    }
}
