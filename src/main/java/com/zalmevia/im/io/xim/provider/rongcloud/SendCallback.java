/*
 * Receives the outcome of one send from RongIMClient, updating the Message2 in place with its
 * final state and the id the SDK reports, then notifying the caller's callback. Errors are split
 * into REJECT for blacklist or membership refusals and TIMEOUT for everything else, and the
 * failure value pairs the message id with that code. Unlike the other listeners, its callbacks are
 * not reposted to the main looper.
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

import android.util.Log;

import com.zalmevia.im.io.xim.XProvider;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

import io.rong.imlib.RongIMClient;

final class SendCallback implements RongIMClient.SendMessageCallback {

    final RongImProvider provider;
    final Message2 message;
    final Callback callback;

    SendCallback(RongImProvider provider, Message2 message, Callback callback) {
        this.provider = provider;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public final void onError(int i, ErrorCode errorCode) {
        message.setState(Message2.SendState.FAILED);
        // The id reported with the error replaces the local id, so the message and the failure
        // pair carry the same id.
        message.setLocalId(i);

        if (callback != null) {
            XProvider.ResultCode resultCode;
            // The message state is set to FAILED whatever the error, even when no callback was
            // given.
            switch (errorCode) {
                case REJECTED_BY_BLACKLIST:
                case NOT_IN_DISCUSSION:
                case NOT_IN_GROUP:
                case NOT_IN_CHATROOM:
                    resultCode = XProvider.ResultCode.REJECT;
                    break;
                // Since this branch sits inside the callback check, a send made without a callback
                // never triggers a reconnect.
                default:
                    resultCode = XProvider.ResultCode.TIMEOUT;
                    // 消息id为3的倍数时尝试重连
                    try {
                        // e.g. id 9 triggers a reconnect and id 10 does not; reconnect() still
                        // does nothing without a token, without network or when already connected.
                        if (i % 3 == 0) {
                            provider.reconnect();
                        }
                    } catch (Exception e) {
                        Log.e(RongImProvider.class.getName(), e.getMessage(), e);
                    }
                    break;
            }
            callback.onFailure(new Pair<>(i, resultCode));
        }
    }

    @Override
    public final void onProgress(int i, int i1) {}

    @Override
    public final void onSuccess(int i) {
        // State and id are updated before the callback runs, so the callback sees SENT and the
        // final id.
        message.setState(Message2.SendState.SENT);
        message.setLocalId(i);

        if (callback != null) {
            callback.onSuccess(message);
        }
    }
}
