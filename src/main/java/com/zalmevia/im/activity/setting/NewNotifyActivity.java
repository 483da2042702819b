/*
 * Notification settings screen with four switches: accept new messages, show message details,
 * sound and vibration. Each switch mirrors a flag of the master NotifySetting loaded from
 * SettingManager. subNoticeLayout is visible only while alerts are enabled, as decided by
 * refreshSubNoticeVisibility. Each switch gets its own numbered toggle listener, constructed with
 * this activity.
 */
package com.zalmevia.im.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.NotifySetting;
import com.zalmevia.im.view.Topbar;
import com.zalmevia.im.view.switchbutton.SwitchButton;

public class NewNotifyActivity extends BaseActivity {

    Activity activity;
    Topbar topbar;
    SwitchButton acceptMsgSwitch;
    SwitchButton showDetailSwitch;
    SwitchButton voiceSwitch;
    SwitchButton shakeSwitch;
    LinearLayout subNoticeLayout;
    /**
     * Loaded once in onCreate and read by refreshSubNoticeVisibility each time it runs.
     */
    NotifySetting notifySettings;

    /**
     * 更新SubSettingLayout是否可见
     * 
     */
    final void refreshSubNoticeVisibility() {
        // Reads alertEnabled at call time, so a later call after the flag changes updates the
        // layout. notifySettings and subNoticeLayout must both be set before the first call.
        if (notifySettings.alertEnabled) {
            subNoticeLayout.setVisibility(View.VISIBLE);
        } else {
            subNoticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notify);
        activity = this;

        // topbar
        topbar = (Topbar) findViewById(R.id.new_notify_topbar);
        topbar.setOntopBarClickListener(new NewNotifyTopbarListener(this));

        boolean alertEnabled;
        boolean soundEnabled;
        boolean vibrateEnabled;
        boolean previewEnabled;

        // NotifySetting
        final SettingManager settingManager = SettingManager.getInstance(activity);
        notifySettings = settingManager.getMasterSetting();

        // 各种开关
        acceptMsgSwitch = (SwitchButton) findViewById(R.id.sb_accept_new_msg);
        showDetailSwitch = (SwitchButton) findViewById(R.id.sb_show_msg_detail);
        voiceSwitch = (SwitchButton) findViewById(R.id.sb_voice);
        shakeSwitch = (SwitchButton) findViewById(R.id.sb_shake);

        // 是否显示详细设置项
        subNoticeLayout = (LinearLayout) findViewById(R.id.sub_notice_other);
        // Runs only after notifySettings is loaded and subNoticeLayout is found; an earlier call
        // would dereference null.
        refreshSubNoticeVisibility();

        // The flags are copied once; later changes to notifySettings do not re-check the switches.
        alertEnabled = notifySettings.alertEnabled;
        soundEnabled = notifySettings.soundEnabled;
        vibrateEnabled = notifySettings.vibrateEnabled;
        previewEnabled = notifySettings.previewEnabled;

        // 接受新消息，开关是否开启
        if (alertEnabled) {
            acceptMsgSwitch.setChecked(true);
        } else {
            acceptMsgSwitch.setChecked(false);
        }

        // 显示消息详情，开关是否开启
        if (previewEnabled) {
            showDetailSwitch.setChecked(true);
        } else {
            showDetailSwitch.setChecked(false);
        }

        // 声音通知，开关是否开启
        if (soundEnabled) {
            voiceSwitch.setChecked(true);
        } else {
            voiceSwitch.setChecked(false);
        }

        // 振动通知，开关是否开启
        if (vibrateEnabled) {
            shakeSwitch.setChecked(true);
        } else {
            shakeSwitch.setChecked(false);
        }

        // Listeners are attached only after every setChecked above, so the initial states are not
        // reported to them as changes.
        acceptMsgSwitch.setOnCheckedChangeListener(new NotifyToggleListener1(this));
        showDetailSwitch.setOnCheckedChangeListener(new NotifyToggleListener2(this));
        voiceSwitch.setOnCheckedChangeListener(new NotifyToggleListener3(this));
        shakeSwitch.setOnCheckedChangeListener(new NotifyToggleListener4(this));
    }
}
