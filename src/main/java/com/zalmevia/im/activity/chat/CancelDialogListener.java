/*
 * Dialog button handler tied to the chat activity that only dismisses the dialog and changes
 * nothing else.
 */
package com.zalmevia.im.activity.chat;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    CancelDialogListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
