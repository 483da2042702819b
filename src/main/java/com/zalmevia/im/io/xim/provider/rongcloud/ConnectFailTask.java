/*
 * Main-thread task that reports a failed connection to the caller's callback, passing null as the
 * failure value.
 */
package com.zalmevia.im.io.xim.provider.rongcloud;

final class ConnectFailTask implements Runnable {

    final ConnectListener listener;

    ConnectFailTask(ConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.callback != null) {
            listener.callback.onFailure(null);
        }
    }
}
