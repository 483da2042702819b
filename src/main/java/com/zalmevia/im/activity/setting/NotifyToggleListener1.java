/*
 * Writes the alert switch state into the screen's shared notifySettings, saves the whole object,
 * and then refreshes which sub-options are visible.
 */
package com.zalmevia.im.activity.setting;

import android.widget.CompoundButton;

import com.zalmevia.im.io.setting.SettingManager;

final class NotifyToggleListener1 implements CompoundButton.OnCheckedChangeListener
{
	final NewNotifyActivity activity;

	NotifyToggleListener1(NewNotifyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		// notifySettings is shared with the other toggle listeners, so this save also stores their
		// latest values.
		activity.notifySettings.alertEnabled = isChecked;
		SettingManager.getInstance(activity.activity).saveMasterSetting(activity.notifySettings);
		// Sub-options depend on alertEnabled, so their visibility is refreshed after the save.
		activity.refreshSubNoticeVisibility();
	}
}
