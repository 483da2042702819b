/*
 * Button listener that only dismisses the clicked dialog; it keeps the ClsMemberMenuListener it
 * was built with.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final ClsMemberMenuListener owner;

    DismissClickListener(ClsMemberMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
