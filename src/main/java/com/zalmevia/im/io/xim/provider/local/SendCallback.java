/*
 * Receives the outcome of a PsManager send, writes the result to both the in-memory message and
 * its stored row, then passes it on to the caller's callback if one was given.
 */
package com.zalmevia.im.io.xim.provider.local;

import com.zalmevia.im.io.xim.XProvider;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.provider.l.model.LocalMessage;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

final class SendCallback implements Callback {
    final Message2 message;
    final Callback callback;
    final LocalMessageProvider provider;

    SendCallback(LocalMessageProvider provider, Message2 message, Callback callback) {
        this.message = message;
        this.callback = callback;
        this.provider = provider;
    }

    @Override
    public final void onFailure(Object msg) {
        message.setState(Message2.SendState.FAILED);
        // The local id is the row id, the same value sendMessage returned.
        LocalMessageProvider.SqliteHelper.getInstance(provider.context)
                .updateMessageStatus(message.getLocalId(), LocalMessage.SendState.FAILED);
        // The incoming argument is ignored, and every failure is reported as TIMEOUT, paired with
        // the message's local id.
        if (callback != null)
            callback.onFailure(new Pair<>(message.getLocalId(), XProvider.ResultCode.TIMEOUT));
    }

    @Override
    public final void onSuccess(Object msg) {
        message.setState(Message2.SendState.SENT);
        LocalMessageProvider.SqliteHelper.getInstance(provider.context)
                .updateMessageStatus(message.getLocalId(), LocalMessage.SendState.SENT);
        // On success the caller receives the updated message itself.
        if (callback != null)
            callback.onSuccess(message);
    }
}
