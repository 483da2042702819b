/*
 * Positive button of the unfollow confirmation: it closes the dialog, shows the loading dialog and
 * sends setFollow with false for the card's psId. UnfocusCallback then hides the loader and leaves
 * the screen on success.
 */
package com.zalmevia.im.activity.card.ps;

import android.content.DialogInterface;

import com.zalmevia.im.io.publicservice.PsManager;

final class UnfocusDialogListener implements DialogInterface.OnClickListener {
    final MoreMenuListener parent;

    UnfocusDialogListener(MoreMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.progressDialog.setMessage(null);
        parent.activity.progressDialog.show();
        PsManager.getInstance(parent.activity.activity)
                .setFollow(parent.activity.psId, false, new UnfocusCallback(this));
    }
}
