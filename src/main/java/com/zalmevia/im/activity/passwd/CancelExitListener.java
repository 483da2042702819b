/*
 * Negative button of the code step's exit dialog. It closes only the dialog, so the user stays on
 * that step and the countdown keeps running.
 */
package com.zalmevia.im.activity.passwd;

import android.content.DialogInterface;

final class CancelExitListener implements DialogInterface.OnClickListener {
    final ValidateCodeFragment fragment;

    CancelExitListener(ValidateCodeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
