/*
 * In single-select mode, tapping a thumbnail adds its path to the activity's selected list and at
 * once ends the activity through finishWithSelection.
 */
package com.zalmevia.im.activity.photo.thumb;

import android.view.View;

final class ThumbItemClickListener implements View.OnClickListener {
	final PhotoThumbFragment.ThumbAdapter adapter;
	final String path;

	ThumbItemClickListener(PhotoThumbFragment.ThumbAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.getSelectedPhotos().add(path);
		adapter.activity.finishWithSelection();
	}
}
