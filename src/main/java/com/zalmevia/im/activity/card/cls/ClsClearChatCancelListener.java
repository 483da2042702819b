/*
 * Cancel button of the clear-chat confirmation: it only closes the dialog, so no chat record is
 * removed.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class ClsClearChatCancelListener implements DialogInterface.OnClickListener {
    final ClsClearChatClickListener owner;

    ClsClearChatCancelListener(ClsClearChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
