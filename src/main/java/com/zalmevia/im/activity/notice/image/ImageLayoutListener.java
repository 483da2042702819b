/*
 * Sets up one pager page only after its image view has been laid out: it unregisters itself, wires
 * drag and tap handling to the activity, and starts loading the page's URL into the view, with the
 * load callback driving the page's progress bar.
 */
package com.zalmevia.im.activity.notice.image;

import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.zalmevia.im.view.image.MatrixImageView;

import org.darkgem.imageloader.ImageLoader;

final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final NoticeImageBrowserActivity.ImagePagerAdapter adapter;
	final MatrixImageView imageView;
	final int position;
	final ProgressBar progressBar;

	ImageLayoutListener(NoticeImageBrowserActivity.ImagePagerAdapter adapter, MatrixImageView imageView, int pos,
			ProgressBar progressBar) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.position = pos;
		this.progressBar = progressBar;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed first so that this setup and the image request run only once per page, even
		// though layout passes repeat.
		imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		imageView.setOnMovingListener(adapter.activity);

		imageView.setOnSingleTapListener(new SingleTapListener(this));
		String imageUrl = adapter.activity.imageUrls.get(position);
		ImageLoader.getInstance().displayImage(imageUrl, imageView, adapter.activity.displayOptions,
				new ImageLoadCallback(this));
	}
}
