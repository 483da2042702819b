/*
 * Negative button of the clear-chat confirmation; it only dismisses the dialog and leaves the chat
 * untouched.
 */
package com.zalmevia.im.activity.card.ps;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MoreMenuListener parent;

    CancelDialogListener(MoreMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
