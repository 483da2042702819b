/*
 * A background task that uploads local files one at a time, in list order. It reads "token" and
 * "domain" from the credential JSON, then compresses and uploads each path through ImageUploader,
 * collecting the returned URLs. Any exception abandons the whole batch and returns null.
 * onPostExecute reports success only for a non-empty list.
 */
package com.zalmevia.im.io.http;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.async.AsyncTask2;
import com.zalmevia.im.io.upload.ImageUploader;

import java.util.LinkedList;
import java.util.List;

final class UploadTask extends AsyncTask2<Void,
	Void, List<String>> {
	final UploadCallback owner;
	final Object data;
	UploadTask(UploadCallback owner, Object data) {
		this.owner = owner;
		this.data = data;
	}
	private List<String> uploadFiles() {
		try {
			JSONObject json = (JSONObject) this.data;
			String uploadToken = json.getString("token");
			String domain = json.getString("domain");
			List<String> results = new LinkedList<String>();
			for (String s : this.owner.files) {
				Uri uri = Uri.parse("file://" + s);
				String url = ImageUploader.getInstance(this.owner.owner.context).
				compressAndUpload(
					domain, uploadToken,
					uri, 1 * 320).toString();
				results.add(url);
			}
			return results;
		} catch (Exception e) {
			Log.e(ImageUploader.class.getName(), e.getMessage(), e);
		}
		return null;
	}

	@Override
	protected final List<String>
	doInBackground() {
		return uploadFiles();
	}

	@Override
	protected final void onPostExecute(
			List<String> results) {
		if (this.owner.callback != null) {
			// Example: if the second of two files throws, the result is null and failure is
			// reported, even though the first file was already uploaded.
			if (results != null && results.size() != 0) {
				this.owner.callback.onSuccess(results);
			} else {
				this.owner.callback.onFailure(null);
			}
		}
	}

}
