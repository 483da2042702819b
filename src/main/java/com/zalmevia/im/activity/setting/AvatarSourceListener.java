/*
 * Acts on the choice made in the avatar source dialog: index 0 starts image capture through
 * IntentHelper and keeps the returned path in the screen's photoPath, and index 1 opens the photo
 * picker. Both of these choices dismiss the dialog.
 */
package com.zalmevia.im.activity.setting;

import android.util.Log;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.util.IntentHelper;

final class AvatarSourceListener implements com.zalmevia.im.activity.support.Dialogs.OperatorDialog.OperatorListener
{

	final com.zalmevia.im.activity.setting.UserInfoSettingActivity activity;
	final com.zalmevia.im.activity.support.Dialogs.OperatorDialog dialog;

	AvatarSourceListener(UserInfoSettingActivity activity, OperatorDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onOperationSelected(int index)
	{
		// Any other index does nothing and leaves the dialog open.
		switch (index)
		{
		case 0:
			try
			{
				activity.photoPath = IntentHelper.captureImage(activity);
			} catch (com.zalmevia.im.io.app.StorageUnavailableException e)
			{
				// When storage is unavailable, photoPath is cleared so it holds no path, the error
				// is logged, and the user is asked to insert an SD card.
				activity.photoPath = null;
				Log.e(UserInfoSettingActivity.class.getName(), e.getMessage(), e);
				activity.showToast("请插入Sd卡");
			}
			dialog.dismiss();
			break;
		case 1:
			IntentHelper.openPhotoPicker(activity);
			dialog.dismiss();
			break;
		}
	}
}
