/*
 * Negative button of the unfollow confirmation; it only closes the dialog, so nothing is
 * unfollowed.
 */
package com.zalmevia.im.activity.card.ps;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final MoreMenuListener parent;

    DismissDialogListener(MoreMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
