/*
 * Negative-button handler of the clear-chat-record confirmation: it only dismisses the dialog and
 * leaves the chat record as it is.
 */
package com.zalmevia.im.activity.card.friend;

import android.content.DialogInterface;

final class ClearChatRecordCancelListener implements
        DialogInterface.OnClickListener {
    final ClearChatRecordClickListener owner;

    ClearChatRecordCancelListener(
            final ClearChatRecordClickListener activity0) {
        this.owner = activity0;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
