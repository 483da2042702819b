/*
 * Forwards each connection status change from RongIMClient to the main looper as a StatusPostTask,
 * which reattaches the receive listener or announces a forced logout.
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

import io.rong.imlib.RongIMClient;

final class StatusListener implements RongIMClient.ConnectionStatusListener {

    final RongImProvider provider;

    StatusListener(RongImProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onChanged(ConnectionStatus connectionStatus) {
        provider.handler.post(new StatusPostTask(this, connectionStatus));
    }

}
