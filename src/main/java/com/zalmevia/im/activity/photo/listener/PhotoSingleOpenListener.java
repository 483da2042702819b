/*
 * Opens a PreviewFragment at the tapped grid position in place of the current fragment in
 * fl_container.
 */
package com.zalmevia.im.activity.photo.listener;

import android.view.View;

import com.zalmevia.im.R;

final class PhotoSingleOpenListener implements View.OnClickListener {
	final ThumbFragment.ThumbAdapter host;
	final int position;

	PhotoSingleOpenListener(ThumbFragment.ThumbAdapter host, int position) {
		this.host = host;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		PreviewFragment prev = new PreviewFragment();
		prev.setCurrentIndex(position);
		// Adding to the back stack lets the back key return to the grid.
		host.activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_container, prev).addToBackStack(null).commit();
	}
}
