/*
 * Confirm button of the clear-chat dialog: closes the dialog, then clears the chat record of the
 * settings activity, which it reaches through the click listener that built the dialog.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class ClsClearChatConfirmListener implements DialogInterface.OnClickListener {
    final ClsClearChatClickListener owner;

    ClsClearChatConfirmListener(ClsClearChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ClsChatSettingActivity.clearChatRecord(owner.settingActivity);
    }
}
