/*
 * Cancel button of the delete-friend confirmation shown by PriCardBaseActivity; it only closes the
 * prompt and sends no request.
 */
package com.zalmevia.im.activity.card.support;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

    final PriCardBaseActivity activity;

    CancelListener(PriCardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
