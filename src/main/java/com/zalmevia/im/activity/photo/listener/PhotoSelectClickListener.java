/*
 * Toggles one photo path in the host activity's shared selection list when its cell is tapped,
 * keeping the checkbox in step and refreshing the fragment's send button afterwards.
 */
package com.zalmevia.im.activity.photo.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

final class PhotoSelectClickListener implements View.OnClickListener {
	final ThumbFragment.ThumbAdapter host;
	final String path;
	final CheckBox checkBox;

	PhotoSelectClickListener(ThumbFragment.ThumbAdapter host, String path,
			CheckBox checkBox) {
		this.host = host;
		this.path = path;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		if (host.activity.getSelectedPhotos().contains(path)) {
			host.activity.getSelectedPhotos().remove(path);
			checkBox.setChecked(false);
		} else {
			// Adding is refused once the list reaches the cap. With a cap of 9 and 9 already
			// selected, a tenth tap shows a toast naming the limit and leaves the box unchecked.
			if (host.activity.getSelectedPhotos().size() >= host.activity
					.getMaxSelectSize()) {
				Toast.makeText(
						host.activity,
						"您最多只能选择" + host.activity.getMaxSelectSize() + "张图片",
						Toast.LENGTH_SHORT).show();
				checkBox.setChecked(false);
			} else {
				host.activity.getSelectedPhotos().add(path);
				checkBox.setChecked(true);
			}
		}
		// Runs after every branch so the send button reflects the new count.
		host.fragment.updateSendButton();
	}
}
