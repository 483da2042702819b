/*
 * Saves the receive-messages toggle of a followed service. The new state goes into the activity's
 * shared psSetting, and that object is written to the PsSettingSQLite table. renderCard attaches
 * this listener only after making psSetting non-null.
 */
package com.zalmevia.im.activity.card.ps;

import android.widget.CompoundButton;

import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.PushSetting;
import com.zalmevia.im.io.setting.sqlite.PsSettingSQLite;

final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PsCardActivity activity;

    SettingSwitchListener(PsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.receiveSwitch.setChecked(checked);
        activity.psSetting.enabled = checked;
        SettingManager.getInstance(activity.activity);
        PushSetting setting = activity.psSetting;
        PrivateDatabaseManager.getInstance().getTable(PsSettingSQLite.class).saveSetting(setting);
    }
}
