/*
 * Forwards call-state callbacks from the SDK to the default EventBus as CallEvent objects. Only
 * dial failure, alerting, answer and hang-up produce events, and the other callbacks do nothing.
 */
package com.zalmevia.im.io.telephony;

import com.zalmevia.im.event.CallEvent;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.UcsReason;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

final class CallStateHandler implements CallStateListener {

    final CallManager manager;

    CallStateHandler(CallManager manager) {

        this.manager = manager;
    }

    @Override
    public final void onDialFailed(String callId, UcsReason ucsReason) {

        // The message is the ERROR_MESSAGES text for the reason code. It is null when the code has
        // no entry, so subscribers must handle a null message.
        EventBus.getDefault().post(new CallEvent(CallEvent.CallState.DIAL_FAILED,
                CallManager.ERROR_MESSAGES.get(ucsReason.getReason())));
    }

    @Override
    public final void onAlerting(String callId) {

        EventBus.getDefault().post(new CallEvent(CallEvent.CallState.ALERTING, "正在拨号..."));
    }

    @Override
    public final void onIncomingCall(String callId, String callType, String callerPhone, String callerName,
                                     String userData) {

    }

    @Override
    public final void onAnswer(String callId) {

        EventBus.getDefault().post(new CallEvent(CallEvent.CallState.ANSWER, "对方已接电话"));
    }

    @Override
    public final void onHangUp(String callId, UcsReason ucsReason) {

        // Uses the same lookup as onDialFailed, so both normal ends and errors arrive as HANG_UP
        // with whatever text the table holds for the code.
        EventBus.getDefault().post(new CallEvent(CallEvent.CallState.HANG_UP,
                CallManager.ERROR_MESSAGES.get(ucsReason.getReason())));
    }

    @Override
    public final void onDTMF(int dtmfCode) {

    }

    @Override
    public final void onCallBackSuccess() {

    }

    @Override
    public final void onChatRoomIncomingCall(String roomId, String callType, String callerPhone, String callerName,
                                             String userData) {

    }

    @Override
    public final void onChatRoomState(String roomId, ArrayList members) {

    }

    @Override
    public final void onChatRoomModeConvert(String roomId) {

    }
}
