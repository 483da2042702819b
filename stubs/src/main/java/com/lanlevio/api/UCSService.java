// Stand-in for the VoIP SDK's com.lanlevio.api.UCSService: the connection to the call service.
// There is no service: connect with a token reports success to the registered listeners (an
// empty token reports failure, reason 300017), and uninit disconnects. Listeners are called on
// the main thread.
package com.lanlevio.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.UcsReason;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UCSService {

    /**
     * Reason given when connect has no token.
     */
    static final int REASON_BAD_TOKEN = 300017;

    private static final List<ConnectionListener> LISTENERS = new CopyOnWriteArrayList<ConnectionListener>();
    private static volatile boolean connected;
    private static volatile Handler mainHandler;

    private UCSService() {
    }

    public static void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    /**
     * Nothing to set up.
     */
    public static void init(Context context, boolean debug) {
    }

    public static void connect(final String token) {
        final boolean ok = token != null && token.length() > 0;
        connected = ok;
        post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : LISTENERS) {
                    if (ok) {
                        listener.onConnectionSuccessful();
                    } else {
                        listener.onConnectionFailed(new UcsReason(REASON_BAD_TOKEN));
                    }
                }
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void uninit() {
        connected = false;
    }

    static void post(Runnable task) {
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        handler.post(task);
    }
}
