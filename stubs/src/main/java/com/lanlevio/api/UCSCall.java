// Stand-in for the VoIP SDK's com.lanlevio.api.UCSCall: placing and ending calls. No call is
// placed and there is no audio: dial reports onAlerting (or onDialFailed: 300318 when the
// service is not connected, 300215 for an empty number), and the call stays ringing until
// hangUp, which reports onHangUp with 300225 (the caller hung up). Nobody ever answers.
// Speaker and mute are remembered flags. Listeners are called on the main thread.
package com.lanlevio.api;

import android.content.Context;

import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.UcsReason;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UCSCall {

    static final int REASON_NOT_CONNECTED = 300318;
    static final int REASON_BAD_NUMBER = 300215;
    static final int REASON_CALLER_HUNG_UP = 300225;

    private static final List<CallStateListener> LISTENERS = new CopyOnWriteArrayList<CallStateListener>();
    private static int lastCallId;
    private static String currentCallId;
    private static volatile boolean speakerphoneOn;
    private static volatile boolean micMute;

    private UCSCall() {
    }

    public static void addCallStateListener(CallStateListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void dial(Context context, CallType type, String phone) {
        final String callId;
        final int failure;
        synchronized (UCSCall.class) {
            callId = String.valueOf(++lastCallId);
            if (!UCSService.isConnected()) {
                failure = REASON_NOT_CONNECTED;
            } else if (phone == null || phone.trim().length() == 0) {
                failure = REASON_BAD_NUMBER;
            } else {
                failure = 0;
                currentCallId = callId;
            }
        }
        UCSService.post(new Runnable() {
            @Override
            public void run() {
                for (CallStateListener listener : LISTENERS) {
                    if (failure != 0) {
                        listener.onDialFailed(callId, new UcsReason(failure));
                    } else {
                        listener.onAlerting(callId);
                    }
                }
            }
        });
    }

    /**
     * Ends the current call, if any. The argument is not checked: there is one call at most, and
     * the app passes null or the dialled number.
     */
    public static void hangUp(String callId) {
        final String ended;
        synchronized (UCSCall.class) {
            if (currentCallId == null) {
                return;
            }
            ended = currentCallId;
            currentCallId = null;
        }
        UCSService.post(new Runnable() {
            @Override
            public void run() {
                for (CallStateListener listener : LISTENERS) {
                    listener.onHangUp(ended, new UcsReason(REASON_CALLER_HUNG_UP));
                }
            }
        });
    }

    /**
     * No ringing is played, so there is nothing to stop.
     */
    public static void stopCallRinging() {
    }

    /**
     * No ringing is played, so there is nothing to stop.
     */
    public static void stopRinging() {
    }

    public static void setSpeakerphone(boolean on) {
        speakerphoneOn = on;
    }

    public static boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public static void setMicMute(boolean on) {
        micMute = on;
    }

    public static boolean isMicMute() {
        return micMute;
    }
}
