/*
 * Receives the result of requesting service info for PsCardActivity. On success it stores the
 * info, builds the card payload and renders the card. On failure it shows the message and closes
 * the screen a second later.
 */
package com.zalmevia.im.activity.card.ps;

import android.os.Handler;
import android.util.Log;

import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.io.xim.message.content.CardContent;
import com.zalmevia.im.callback.Callback;

final class PsLoadCallback implements Callback {
    final PsCardActivity activity;

    PsLoadCallback(PsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Object data) {
        // The failure data is cast to String, so the caller must pass a message string.
        String msg = (String) data;
        activity.progressDialog.dismiss();
        Log.e(PsCardActivity.class.getName(), msg);
        activity.showToast(msg);
        // The Handler binds to the calling thread's Looper, so this callback must run on a thread
        // that has one.
        new Handler().postDelayed(new FinishRunnable(this), 1000);
    }

    @Override
    public final void onSuccess(Object data) {
        PsInfo ps = (PsInfo) data;
        activity.psInfo = ps;
        activity.chatTarget =
                new CardContent(
                        activity.psInfo.id,
                        activity.psInfo.subtitle,
                        activity.psInfo.title,
                        CardContent.CardType.PS_CARD);
        activity.renderCard();
        activity.progressDialog.dismiss();
    }
}
