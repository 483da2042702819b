/*
 * Handles the server's answer to an avatar upload. On success the uploaded bytes go into the image
 * loader's disk cache under the returned URL, the screen's avatar view is redrawn, and the stored
 * self profile is updated. Every outcome dismisses the loading dialog, and errors appear as
 * toasts.
 */
package com.zalmevia.im.activity.setting;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.http.ApiClient.ResponseCallback;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.util.ImageCacheVendor;

import org.darkgem.imageloader.ImageLoader;

final class AvatarUploadCallback implements ResponseCallback
{

	final LoadingDialog dialog;
	final byte[] avatarBytes;
	final UserInfoSettingActivity activity;

	AvatarUploadCallback(UserInfoSettingActivity activity, byte[] avatarBytes, LoadingDialog dialog)
	{
		this.activity = activity;
		this.avatarBytes = avatarBytes;
		this.dialog = dialog;
	}

	@Override
	public void onError(int code, Object data)
	{
		dialog.dismiss();
		activity.showToast(data.toString());
	}

	@Override
	public void onSuccess(Object data)
	{
		// The success payload is the new avatar URL. The bytes already held are cached under it
		// before displayImage runs, so the loader can find the image there.
		String avatarUrl = (String) data;
		((ImageCacheVendor) ImageLoader.getInstance().getVendor()).getHttpGrab().saveToDiskCache(avatarUrl, avatarBytes);
		activity.avatarUrl = avatarUrl;
		ImageLoader.getInstance().displayImage(avatarUrl, activity.avatarView, activity.displayOptions);
		// The profile is read, changed and saved back, so the stored avatar matches the screen.
		SelfInfo selfInfo = SelfManager.getInstance(activity).getSelf();
		selfInfo.avatar = avatarUrl;
		SelfManager.getInstance(activity).saveSelf(selfInfo);
		dialog.dismiss();
	}

	@Override
	public void onException(Throwable e)
	{
		dialog.dismiss();
		activity.showToast("网络连接失败，请稍后重试");
	}
}
