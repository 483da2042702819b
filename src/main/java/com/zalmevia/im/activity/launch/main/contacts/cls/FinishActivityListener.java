package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the class-creation screen, finishing the activity before
 * dismissing the dialog.
 */
final class FinishActivityListener implements DialogInterface.OnClickListener {
    final ClsCreateActivity activity;

    FinishActivityListener(ClsCreateActivity clsCreate) {
        this.activity = clsCreate;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        dialog.dismiss();
    }
}
