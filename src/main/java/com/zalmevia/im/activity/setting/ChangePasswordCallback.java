/*
 * Reports the outcome of a password change request. A server error shows the returned data in a
 * ToastWithDelay, success shows a success toast and finishes the screen, and a network exception
 * shows a short toast.
 */
package com.zalmevia.im.activity.setting;

import android.widget.Toast;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.io.http.ApiClient.ResponseCallback;

final class ChangePasswordCallback implements ResponseCallback
{

	final com.zalmevia.im.activity.setting.ChangePasswordActivity activity;

	ChangePasswordCallback(ChangePasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onError(int code, Object data)
	{
		// toString is called on data, so a null error payload would throw here.
		new ToastWithDelay(activity.activity, data.toString(), 1000).show();
	}

	@Override
	public void onSuccess(Object data)
	{
		new ToastWithDelay(activity.activity, R.drawable.im_toast_success, "修改成功", 1000).show();
		activity.finish();
	}

	@Override
	public void onException(Throwable e)
	{
		Toast.makeText(activity.activity, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}
}
