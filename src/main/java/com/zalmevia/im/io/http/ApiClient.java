/*
 * A lazily created singleton for the app's HTTP API. postRequest prefixes a path with the base URL
 * from AppEnvironment and routes the reply through JsonResponseHandler to a ResponseCallback.
 * uploadImages first posts the logic token to fetch upload credentials; UploadCallback then starts
 * the actual file uploads.
 */
package com.zalmevia.im.io.http;

import android.content.Context;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.callback.Callback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class ApiClient {
	static ApiClient instance;

	/**
	 * Only the context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized ApiClient getInstance(
		Context c) {
		if (instance == null) {
			instance = new ApiClient(c);
		}
		return instance;
	}

	Context context;
	AsyncHttpClient client;

	private ApiClient(Context context) {
		this.context = context;
		this.client = new ApiHttpClient(this);
	}

	/**
	 * onError receives a non-zero code from the response body; onException receives transport or
	 * parse failures.
	 */
	public interface ResponseCallback {
		public void onSuccess(Object msg);
		public void onError(int code, Object msg);
		public void onException(Throwable e);
	}

	public final void postRequest(String url, RequestParams p,
			final ResponseCallback callback) {
		this.client.post(AppEnvironment.getInstance(this.context).getImApiUrl()
				+ url, p, new JsonResponseHandler(this, callback));
	}

	public final void uploadImages(final List<String> imagePaths,
			final Callback<List<String>, Void> callback) {
		// A null or empty list reports success with null instead of failure, so callers must
		// accept a null result.
		if (imagePaths == null || imagePaths.size() == 0) {
			if (callback != null) {
				callback.onSuccess(null);
			}
			return;
		}
		RequestParams params = new RequestParams();
		params.put("token", AppEnvironment.getInstance(this.context)
				.getLogicToken());
		ApiClient.getInstance(this.context).postRequest(
				"/notice/ClsNoticeCtrl/getClsNoticeUploadTokenInfo.do", params,
				new UploadCallback(this, imagePaths, callback));
	}

}
