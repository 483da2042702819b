/*
 * Confirm-button handler of the clear-chat-record dialog: it dismisses the dialog, then clears the
 * record of the settings activity reached through the owning click listener.
 */
package com.zalmevia.im.activity.card.friend;

import android.content.DialogInterface;

final class ClearChatRecordConfirmListener implements
        DialogInterface.OnClickListener {
    final ClearChatRecordClickListener owner;

    ClearChatRecordConfirmListener(
            final ClearChatRecordClickListener activity0) {
        this.owner = activity0;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        PrivateChatInfoSettingActivity.clearChatRecord(this.owner.activity);
    }
}
