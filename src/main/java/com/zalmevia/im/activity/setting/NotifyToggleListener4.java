/*
 * Stores the vibrate switch state in the screen's shared notifySettings and saves the whole object
 * through saveMasterSetting. Unlike the alert toggle, it refreshes no visibility.
 */
package com.zalmevia.im.activity.setting;

import android.widget.CompoundButton;

import com.zalmevia.im.io.setting.SettingManager;

final class NotifyToggleListener4 implements CompoundButton.OnCheckedChangeListener
{
	final NewNotifyActivity activity;

	NotifyToggleListener4(NewNotifyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		activity.notifySettings.vibrateEnabled = isChecked;
		SettingManager.getInstance(activity.activity).saveMasterSetting(activity.notifySettings);
	}
}
