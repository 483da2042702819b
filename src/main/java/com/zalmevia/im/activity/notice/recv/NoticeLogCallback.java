package com.zalmevia.im.activity.notice.recv;

import android.util.Log;

import com.zalmevia.im.io.http.ApiClient.ResponseCallback;

/**
 * Errors and exceptions are logged under CompleteNotificationActivity's class name. Success is
 * logged under the "Notice" tag.
 */
final class NoticeLogCallback implements ResponseCallback {

	@Override
	public void onError(int code, Object msg) {
		Log.e(CompleteNotificationActivity.class.getName(), "Code : " + code
				+ " msg : " + msg);
	}

	@Override
	public void onSuccess(Object object) {
		Log.i("Notice", "detail readed");
	}

	@Override
	public void onException(Throwable e) {
		Log.e(CompleteNotificationActivity.class.getName(), e.getMessage(), e);
	}

}
