/*
 * Turns a text HTTP response into calls on ApiClient.ResponseCallback. The body must be a JSON
 * object with an integer "code" and a "msg". Code 0 calls onSuccess with msg; any other code calls
 * onError, and code -3 also posts LogoutReason.TOKEN_INVALID on the default EventBus before the
 * callback runs.
 */
package com.zalmevia.im.io.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.LogoutReason;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

final class JsonResponseHandler extends TextHttpResponseHandler {

	final ApiClient.ResponseCallback callback;
	final ApiClient owner;

	JsonResponseHandler(ApiClient owner, ApiClient.ResponseCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onFailure(int statusCode,
			Header[] headers, String text, Throwable t) {
		// HTTP-level failures arrive here and are reported as exceptions, not through onError.
		Log.e(ApiClient.class.getName(), t.getMessage(), t);
		if (this.callback != null)
			this.callback.onException(t);
	}

	@Override
	public final void onSuccess(int statusCode,
			Header[] headers, String text) {

		try {
			JSONObject json = JSON.parseObject(text);
			// Non-JSON text, or a missing "code" whose null is unboxed into int, throws here and
			// is reported through onException.
			int code = json.getInteger("code");
			Object msg = json.get("msg");
			if (code == 0) {
				if (this.callback != null)
					this.callback.onSuccess(msg);
			} else {
				if (code == -3) {
					EventBus.getDefault().post(LogoutReason.TOKEN_INVALID);
				}
				if (this.callback != null)
					this.callback.onError(code, msg);
			}
		} catch (Exception e) {
			Log.e(ApiClient.class.getName(), e.getMessage(), e);
			if (this.callback != null)
				this.callback.onException(e);
		}
	}

}
