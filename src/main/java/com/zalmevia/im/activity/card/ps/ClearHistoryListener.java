/*
 * Positive-button handler of the clear-history confirmation built by PsMenuListener. It closes the
 * prompt, then wipes the stored conversation of the PS session for the card's psId while the
 * card's progress dialog is shown.
 */
package com.zalmevia.im.activity.card.ps;

import android.content.DialogInterface;

import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

final class ClearHistoryListener implements DialogInterface.OnClickListener {

    final PsMenuListener owner;

    ClearHistoryListener(PsMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.progressDialog.setMessage(null);
        owner.activity.progressDialog.show();
        // clearSession runs on the click thread, so the progress dialog is dismissed as soon as
        // the call returns.
        ProviderRouter.getInstance(owner.activity.activity)
                .clearSession(SessionType.PS, owner.activity.psId);
        owner.activity.progressDialog.dismiss();
    }
}
