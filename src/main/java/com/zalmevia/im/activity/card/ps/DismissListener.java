/*
 * Negative-button handler of the clear-history confirmation; it only closes the prompt and leaves
 * the PS session untouched.
 */
package com.zalmevia.im.activity.card.ps;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    final PsMenuListener owner;

    DismissListener(PsMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
