/*
 * Dialog button handler held by the message adapter; clicking only dismisses the dialog and does
 * not touch the adapter.
 */
package com.zalmevia.im.activity.chat;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChatMessageAdapter activity;

    DismissDialogListener(final ChatMessageAdapter activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
