package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.DialogInterface;

/**
 * Negative-button handler for the dialog shown after an applicant is admitted; it only closes the
 * dialog.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    final AddMemberCallback holder;

    DismissDialogListener(AddMemberCallback addOrEdit) {
        this.holder = addOrEdit;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
