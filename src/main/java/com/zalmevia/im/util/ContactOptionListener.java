/*
 * Handles the choice made in the dialog built by IntentHelper.showContactOptions: position 0 adds
 * a new contact, 1 inserts into or edits an existing one, and any other position, such as cancel
 * at 2, does nothing. The dialog is dismissed after every choice.
 */
package com.zalmevia.im.util;

import android.content.Context;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

final class ContactOptionListener implements OperatorDialog.OperatorListener {
    final Context context;
    final String phone;
    final OperatorDialog dialog;

    ContactOptionListener(Context context, String phone, OperatorDialog dialog) {
        this.context = context;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public final void onOperationSelected(int position) {
        switch (position) {
            case 0:
                IntentHelper.addContact(this.context, this.phone);
                break;
            case 1:
                IntentHelper.editContact(this.context, this.phone);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
