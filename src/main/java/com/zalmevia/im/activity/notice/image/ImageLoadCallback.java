/*
 * Shows a page's progress bar while its image loads and hides it when the load fails, succeeds or
 * is cancelled; progress updates leave the bar unchanged.
 */
package com.zalmevia.im.activity.notice.image;

import android.graphics.Bitmap;
import android.view.View;

import org.darkgem.imageloader.ImageLoadListener;

final class ImageLoadCallback implements ImageLoadListener {

	/**
	 * Gives access to the progress bar of the page being loaded.
	 */
	final ImageLayoutListener parent;

	ImageLoadCallback(ImageLayoutListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onLoadStart() {
		parent.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadFailed(Exception e) {
		parent.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadSuccess(Bitmap[] content) {
		parent.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadProgress(int dprogress) {

	}

	@Override
	public final void onLoadCancel() {
		parent.progressBar.setVisibility(View.GONE);
	}

}
