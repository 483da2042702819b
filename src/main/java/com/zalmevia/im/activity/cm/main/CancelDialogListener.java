/*
 * Dialog button listener whose only effect on click is closing its dialog; ItemActionHandler uses
 * it for the delete confirmation's cancel button.
 */
package com.zalmevia.im.activity.cm.main;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final ItemActionHandler handler;

    CancelDialogListener(ItemActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
