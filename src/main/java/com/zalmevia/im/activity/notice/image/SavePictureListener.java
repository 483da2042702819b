/*
 * Saves the current page's image by passing its URL to IntentHelper.downloadImage, and a
 * SaveResultCallback reports the outcome.
 */
package com.zalmevia.im.activity.notice.image;

import android.util.Log;
import android.view.View;

import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.callback.Callback;

import java.net.URL;

final class SavePictureListener implements View.OnClickListener {

	final NoticeImageBrowserActivity activity;

	SavePictureListener(NoticeImageBrowserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Callback<Void, Void> callback = new SaveResultCallback(this);
		try {
			String url = activity.imageUrls.get(activity.currentIndex);
			IntentHelper.downloadImage(activity, new URL(url), callback);
		} catch (Exception e) {
			Log.e(NoticeImageBrowserActivity.class.getName(), e.getMessage(), e);
			callback.onFailure(null);
		}
	}
}
