/*
 * Completes a feedback submission started by FeedBackTopbarListener. Both outcomes dismiss the
 * loading dialog; failure shows the returned message, and success shows a success toast and closes
 * the feedback screen.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.callback.Callback;

final class FeedBackSubmitCallback implements Callback
{

	final LoadingDialog dialog;
	final FeedBackTopbarListener feedBackListener;

	FeedBackSubmitCallback(FeedBackTopbarListener feedBackListener, LoadingDialog dialog)
	{
		this.feedBackListener = feedBackListener;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(Object data)
	{
		// The failure data must be a String; otherwise this cast throws before the dialog is
		// dismissed.
		String err = (String) data;
		dialog.dismiss();
		feedBackListener.activity.showToast(err);
	}

	@Override
	public void onSuccess(Object data)
	{
		dialog.dismiss();
		new ToastWithDelay(feedBackListener.activity, R.drawable.im_toast_success, "提交成功！", 1000).show();
		feedBackListener.activity.finish();
	}
}
