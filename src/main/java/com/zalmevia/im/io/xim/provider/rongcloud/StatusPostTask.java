/*
 * Acts on one connection status change on the main looper.
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import com.zalmevia.im.event.LogoutReason;

final class StatusPostTask implements Runnable {

    final StatusListener listener;
    final RongIMClient.ConnectionStatusListener.ConnectionStatus status;

    StatusPostTask(StatusListener s, RongIMClient.ConnectionStatusListener.ConnectionStatus cs) {
        listener = s;
        status = cs;
    }

    @Override
    public final void run() {
        // CONNECTED reattaches the receive listener; LOGIN_ON_WEB and
        // KICKED_OFFLINE_BY_OTHER_CLIENT post LogoutReason.TOKEN_INVALID on EventBus, matching the
        // two states in which reconnect() declines to connect; every other status is ignored.
        switch (status) {
            case CONNECTED:
                // Skipped while no client has been assigned by connect().
                if (listener.provider.client != null) {
                    listener.provider.client.setOnReceiveMessageListener(listener.provider.receiveListener);
                }
                break;

            case LOGIN_ON_WEB:
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
            {
                EventBus.getDefault().post(LogoutReason.TOKEN_INVALID);
                break;
            }

            default:
                break;
        }
    }
}
