package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.DialogInterface;

/**
 * Dialog button handler for the class-creation screen; it only closes the dialog and keeps the
 * screen open.
 */
final class DismissListener implements DialogInterface.OnClickListener {
    final ClsCreateActivity activity;

    DismissListener(ClsCreateActivity clsCreate) {
        this.activity = clsCreate;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
