/*
 * Stores the toggle as the inverse of the setting's enabled flag: checked means disabled,
 * unchecked means enabled. The settings screen's shared chatSetting object is changed in place and
 * then written at once through the class-setting table of the private database, so every toggle is
 * persisted.
 */
package com.zalmevia.im.activity.card.cls;

import android.widget.CompoundButton;

import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.KeyFlagSetting;
import com.zalmevia.im.io.setting.sqlite.ClsSettingSQLite;

final class ClsSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final ClsChatSettingActivity activity;

  ClsSettingCheckedListener(final ClsChatSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView,
      boolean isChecked) {
    if (isChecked) {
      activity.chatSetting.enabled = false;
    } else {
      activity.chatSetting.enabled = true;
    }
    SettingManager.getInstance(this.activity.activity);
    final KeyFlagSetting s = this.activity.chatSetting;
    PrivateDatabaseManager.getInstance().getTable(ClsSettingSQLite.class).saveSetting(s);
  }
}
