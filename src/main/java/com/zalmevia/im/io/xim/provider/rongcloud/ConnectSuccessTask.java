/*
 * Runs on the main looper after a successful connect: attaches the provider's receive listener to
 * the current client, then hands the connected user id to the callback.
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

final class ConnectSuccessTask implements Runnable {

    final ConnectListener listener;
    final String userId;

    ConnectSuccessTask(ConnectListener listener, String userId) {
        this.listener = listener;
        this.userId = userId;
    }

    @Override
    public final void run() {
        // Attaching here, after connect, means incoming messages start flowing to ReceiveListener
        // even when connect() was called without a callback.
        listener.provider.client.setOnReceiveMessageListener(listener.provider.receiveListener);

        if (listener.callback != null) {
            listener.callback.onSuccess(userId);
        }
    }
}
