/*
 * Asks before clearing a private chat's record. A click builds a confirmation dialog whose cancel
 * button only dismisses it.
 */
package com.zalmevia.im.activity.card.friend;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;

final class ClearChatRecordClickListener implements View.OnClickListener {
    final PrivateChatInfoSettingActivity activity;
    ClearChatRecordClickListener(PrivateChatInfoSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View arg0) {
        SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(this.activity.activity);
        // Both button listeners get this click listener and reach the settings activity through
        // its activity field. Confirm calls clearChatRecord on that activity.
        builder.setMessage(R.string.is_clear_chat_recode)
                .setNegativeButton(R.string.title_cancle,
                        new ClearChatRecordCancelListener(this))
                .setPositiveButton(R.string.title_ensure,
                        new ClearChatRecordConfirmListener(this));
        builder.create().show();
    }
}
