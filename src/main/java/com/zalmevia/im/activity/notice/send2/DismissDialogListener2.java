/*
 * Cancel button handler for the class-switch dialog: it only closes the dialog and leaves the
 * earlier selection and the current screen unchanged.
 */
package com.zalmevia.im.activity.notice.send2;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final ClsContactItemClickListener parent;

    DismissDialogListener2(ClsContactItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

}
