/*
 * Handles the calling service's connection result. Success is only logged, while failure posts a
 * DIAL_FAILED CallEvent with a fixed message and logs the reason code with its table text.
 */
package com.zalmevia.im.io.telephony;

import android.util.Log;

import com.zalmevia.im.event.CallEvent;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.UcsReason;

import de.greenrobot.event.EventBus;

final class ConnectionStateListener implements ConnectionListener {

    final CallManager manager;

    ConnectionStateListener(CallManager manager) {

        this.manager = manager;
    }

    @Override
    public final void onConnectionSuccessful() {

        Log.d(CallManager.class.getName(), "Connect Ok");
    }

    @Override
    public final void onConnectionFailed(UcsReason reason) {

        // A failed connect, such as one started by dialCall, reaches subscribers as a dial
        // failure.
        EventBus.getDefault().post(new CallEvent(CallEvent.CallState.DIAL_FAILED, "电话服务器无法连接"));
        Log.e(CallManager.class.getName(),
                "code: " + reason.getReason() + " msg: " +
                        CallManager.ERROR_MESSAGES.get(reason.getReason()));
    }
}
