/*
 * Opens a confirmation dialog before a class chat record is cleared, with its cancel button wired
 * to ClsClearChatCancelListener and its confirm button to ClsClearChatConfirmListener.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;

final class ClsClearChatClickListener implements View.OnClickListener {
    final ClsChatSettingActivity settingActivity;

    ClsClearChatClickListener(ClsChatSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        final SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(settingActivity.activity);
        // Both button listeners receive this listener, so the confirm one can reach the settings
        // activity through it.
        builder.setMessage(R.string.is_clear_chat_recode)
                .setNegativeButton(R.string.title_cancle, new ClsClearChatCancelListener(this))
                .setPositiveButton(R.string.title_ensure, new ClsClearChatConfirmListener(this));
        builder.create().show();
    }
}
