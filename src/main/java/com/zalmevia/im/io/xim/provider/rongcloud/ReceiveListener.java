/*
 * Moves each message that RongIMClient reports as received onto the main looper, wrapping it in a
 * ReceivePostTask that decides what to do with it.
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

import io.rong.imlib.RongIMClient;

final class ReceiveListener implements RongIMClient.OnReceiveMessageListener {

    final RongImProvider provider;

    ReceiveListener(RongImProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onReceived(RongIMClient.Message message, int left) {
        provider.handler.post(new ReceivePostTask(this, message));
    }
}
