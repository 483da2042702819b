/*
 * Closes the topic-delete confirmation dialog without deleting anything when its negative button
 * is pressed.
 */
package com.zalmevia.im.activity.cm.detail;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {

    final ItemEventHandler handler;

    CancelDeleteListener(ItemEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
