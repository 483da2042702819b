/*
 * Handles the result of an update check on the about screen, dismissing the loading dialog first.
 * On success it compares the server's versionCode with latestVersionCode. When the server's code
 * is higher, it stores the download URL in appName and shows a prompt whose buttons are
 * UpdateConfirmListener and DismissDialogListener.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog.AlertDialogBuilder;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.upgrade.model.UpdateInfo;

final class UpdateCheckCallback implements Callback
{
	final LoadingDialog dialog;
	final AboutAppActivity activity;

	UpdateCheckCallback(AboutAppActivity activity, LoadingDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(Object data)
	{
		dialog.dismiss();
		activity.showToast("网络访问失败");
	}

	@Override
	public void onSuccess(Object data)
	{
		UpdateInfo updateInfo = (UpdateInfo) data;
		dialog.dismiss();
		// A null UpdateInfo shows nothing.
		if (updateInfo != null)
		{
			// Equal codes count as current: with a local code of 12, a server code of 12 shows the
			// up-to-date toast and a server code of 13 shows the prompt.
			if(activity.latestVersionCode >= updateInfo.versionCode)
			{
				new ToastWithDelay(activity, "当前已是最新版本", 2000).show();
			} else
			{
				String versionName = updateInfo.versionName;
				// appName holds the URL that UpdateConfirmListener later passes to downloadUpdate.
				activity.appName = updateInfo.downloadUrl;
				AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(
						activity);
				dialogBuilder.message = "开学啦"+versionName+"版本已经可以更新啦！赶快下载更新吧";
				dialogBuilder.setPositiveButton("更新", new UpdateConfirmListener(this)).setNegativeButton("取消", new DismissDialogListener(this)).create().show();
			}
		}
	}
}
