/*
 * Stores the preview switch state in the screen's shared notifySettings and saves the whole object
 * through saveMasterSetting. Unlike the alert toggle, it refreshes no visibility.
 */
package com.zalmevia.im.activity.setting;

import android.widget.CompoundButton;

import com.zalmevia.im.io.setting.SettingManager;

final class NotifyToggleListener2 implements CompoundButton.OnCheckedChangeListener
{
	final NewNotifyActivity activity;

	NotifyToggleListener2(NewNotifyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		activity.notifySettings.previewEnabled = isChecked;
		SettingManager.getInstance(activity.activity).saveMasterSetting(activity.notifySettings);
	}
}
