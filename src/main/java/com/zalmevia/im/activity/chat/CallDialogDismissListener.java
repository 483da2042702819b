/*
 * Positive-button handler for the call notice dialog; clicking only dismisses the dialog, and the
 * stored CallClickListener is never read.
 */
package com.zalmevia.im.activity.chat;

import android.content.DialogInterface;

final class CallDialogDismissListener implements DialogInterface.OnClickListener {
    final CallClickListener parent;

    CallDialogDismissListener(CallClickListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
