/*
 * Receives the result of a connect from RongIMClient and reposts it to the main looper through the
 * provider's handler, so ConnectSuccessTask or ConnectFailTask reaches the caller's callback on
 * that thread.
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

import com.zalmevia.im.callback.Callback;

import io.rong.imlib.RongIMClient;

final class ConnectListener implements RongIMClient.ConnectCallback {

    final RongImProvider provider;
    final Callback callback;

    ConnectListener(RongImProvider p, Callback callback) {
        provider = p;
        this.callback = callback;
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        provider.handler.post(new ConnectFailTask(this));
    }

    @Override
    public final void onSuccess(String s) {
        provider.handler.post(new ConnectSuccessTask(this, s));
    }
}
