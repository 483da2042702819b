/*
 * Positive button of the clear-chat confirmation: it closes the dialog and asks the router to
 * clear the PS session for the card's psId.
 */
package com.zalmevia.im.activity.card.ps;

import android.content.DialogInterface;

import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

final class ClearChatDialogListener implements DialogInterface.OnClickListener {
    final MoreMenuListener parent;

    ClearChatDialogListener(MoreMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The loading dialog, with no message text, is shown before clearSession and dismissed as
        // soon as that call returns.
        parent.activity.progressDialog.setMessage(null);
        parent.activity.progressDialog.show();
        ProviderRouter.getInstance(parent.activity.activity)
                .clearSession(SessionType.PS, parent.activity.psId);
        parent.activity.progressDialog.dismiss();
    }
}
