/*
 * Closes the browser when an image is single-tapped, using the activity held by the page's
 * adapter.
 */
package com.zalmevia.im.activity.notice.image;

import com.zalmevia.im.view.image.MatrixImageView;

final class SingleTapListener implements MatrixImageView.OnSingleTapListener {

	final ImageLayoutListener parent;

	SingleTapListener(ImageLayoutListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onSingleTap() {
		parent.adapter.activity.finish();
	}
}
