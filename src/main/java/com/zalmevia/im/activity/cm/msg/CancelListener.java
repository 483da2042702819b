/*
 * Dismisses the clear-all confirm dialog opened by ActionBarListener.onTitleClick and leaves the
 * stored and displayed notifications as they are.
 */
package com.zalmevia.im.activity.cm.msg;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

    private final ActionBarListener parent;

    public CancelListener(ActionBarListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
