/*
 * Stores the sound switch state in the screen's shared notifySettings and saves the whole object
 * through saveMasterSetting. Unlike the alert toggle, it refreshes no visibility.
 */
package com.zalmevia.im.activity.setting;

import android.widget.CompoundButton;

import com.zalmevia.im.io.setting.SettingManager;

final class NotifyToggleListener3 implements CompoundButton.OnCheckedChangeListener
{
	final NewNotifyActivity activity;

	NotifyToggleListener3(NewNotifyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		activity.notifySettings.soundEnabled = isChecked;
		SettingManager.getInstance(activity.activity).saveMasterSetting(activity.notifySettings);
	}
}
