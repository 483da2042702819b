/*
 * A dialog button handler for the class card that only dismisses the dialog; the click never uses
 * the held activity.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ClsCardActivity activity;

    CancelDialogClickListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
