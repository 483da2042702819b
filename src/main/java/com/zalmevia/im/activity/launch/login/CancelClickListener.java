/*
 * Cancel button of the update dialog: it only dismisses the dialog, so the update is skipped; the
 * callback is just held.
 */
package com.zalmevia.im.activity.launch.login;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final UpdateCheckCallback callback;

    CancelClickListener(UpdateCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
