/*
 * Persists a private chat's notification switch. The stored flag is the inverse of the switch.
 */
package com.zalmevia.im.activity.card.friend;

import android.widget.CompoundButton;

import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.PrivacySetting;
import com.zalmevia.im.io.setting.sqlite.PriSettingSQLite;

final class PrivateChatNotifySwitchListener implements
        CompoundButton.OnCheckedChangeListener {
    final PrivateChatInfoSettingActivity activity;
    PrivateChatNotifySwitchListener(PrivateChatInfoSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(final CompoundButton button,
            final boolean isChecked) {
        // Checking the switch stores enabled = false, and unchecking it stores true.
        this.activity.chatSetting.enabled = !isChecked;
        SettingManager.getInstance(this.activity.activity);
        PrivacySetting pset = this.activity.chatSetting;
        // The same PrivacySetting object just changed on the activity is saved through the
        // PriSettingSQLite table, so the activity and the saved value agree.
        PrivateDatabaseManager.getInstance().getTable(PriSettingSQLite.class)
                .saveSetting(pset);
    }
}
