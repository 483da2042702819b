/*
 * Handles the result of the unfollow request, reaching PsCardActivity through
 * UnfocusDialogListener and MoreMenuListener. Both outcomes dismiss the loading dialog. Failure
 * logs the message string and shows it as a toast. Success goes to the main screen when the card
 * was opened with deleteReturnMain set, and otherwise finishes.
 */
package com.zalmevia.im.activity.card.ps;

import android.util.Log;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.callback.Callback;

final class UnfocusCallback implements Callback {
    final UnfocusDialogListener parent;

    UnfocusCallback(UnfocusDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFailure(Object data) {
        String msg = (String) data;
        parent.parent.activity.progressDialog.dismiss();
        Log.e(PsCardActivity.class.getName(), msg);
        parent.parent.activity.showToast(msg);
    }

    @Override
    public final void onSuccess(Object data) {
        parent.parent.activity.progressDialog.dismiss();
        if (parent.parent.activity.getIntent().getBooleanExtra("deleteReturnMain", false)) {
            LaunchUI.startMain(parent.parent.activity, null);
        } else {
            parent.parent.activity.finish();
        }
    }
}
