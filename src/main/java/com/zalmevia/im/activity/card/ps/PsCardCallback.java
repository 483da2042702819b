/*
 * Result handler for a PS card request. Both outcomes first close the card's progress dialog;
 * failure then logs and toasts the message, while success opens the chat screen for psId as a PS
 * session.
 */
package com.zalmevia.im.activity.card.ps;

import android.util.Log;

import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.callback.Callback;

final class PsCardCallback implements Callback {
    
    final PsCardActivity activity;
    
    PsCardCallback(PsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Object s) {
        // The failure payload must be a String; any other type fails this cast.
        String msg = (String) s;
        activity.progressDialog.dismiss();
        Log.e(PsCardActivity.class.getName(), msg);
        activity.showToast(msg);
    }

    @Override
    public final void onSuccess(Object result) {
        activity.progressDialog.dismiss();
        ChatActivity.start(activity.activity, activity.psId, SessionType.PS);
    }
}
