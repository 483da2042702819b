/*
 * Negative-button handler for the picker's send confirmation: clicking it only dismisses the
 * dialog and sends nothing.
 */
package com.zalmevia.im.activity.recommend;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final ContactPickerFragment picker;

    CancelListener(ContactPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
