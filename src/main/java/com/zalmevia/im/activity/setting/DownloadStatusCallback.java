/*
 * Turns update download results into toasts on the about screen. Success shows a downloading
 * message, and failure casts data to a DownloadError and shows a message for a network, download
 * or storage error.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.upgrade.ApkInstallHelper;

final class DownloadStatusCallback implements Callback
{

	final AboutAppActivity activity;

	DownloadStatusCallback(AboutAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(Object data)
	{
		ApkInstallHelper.DownloadError errorType = (ApkInstallHelper.DownloadError) data;
		// A constant not listed here shows no toast.
		switch (errorType)
		{
		case NETWORK_ERR:
			activity.showToast("网络错误");
			break;
		case DOWNLOAD_ERR:
			activity.showToast("下载异常");
			break;
		case EXTERNAL_STORAGE_ERR:
			activity.showToast("无SD卡");
			break;
		}
	}

	@Override
	public void onSuccess(Object data)
	{
		activity.showToast("下载中...");
	}
}
