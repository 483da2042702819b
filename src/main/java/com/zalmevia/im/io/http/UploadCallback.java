/*
 * Receives the upload-credential reply started by ApiClient.uploadImages. On success it hands the
 * reply body and the file list to a new UploadTask. On error or exception it logs the problem and
 * reports failure with null.
 */
package com.zalmevia.im.io.http;

import android.util.Log;

import com.zalmevia.im.io.upload.ImageUploader;
import com.zalmevia.im.callback.Callback;

import java.util.List;

final class UploadCallback implements
		ApiClient.ResponseCallback {
	final ApiClient owner;
	final List<String> files;
	final Callback<List<String>, Void> callback;

	UploadCallback(ApiClient owner, List<String> files,
			Callback<List<String>, Void> callback) {
		this.owner = owner;
		this.files = files;
		this.callback = callback;
	}

	@Override
	public final void onError(int code, Object msg) {
		Log.e(ImageUploader.class.getName(), "Code: " + code);
		if (this.callback != null) {
			this.callback.onFailure(null);
		}
	}

	@Override
	public final void onSuccess(Object msg) {
		new UploadTask(this, msg).execute();
	}

	@Override
	public final void onException(Throwable t) {
		Log.e(ImageUploader.class.getName(), t.getMessage(), t);
		if (this.callback != null) {
			this.callback.onFailure(null);
		}
	}

}
