// Stand-in for the VoIP SDK's com.lanlevio.listenerInterface.CallStateListener: the call states
// UCSCall reports. The stand-in reports onDialFailed, onAlerting and onHangUp; the others are
// here because the app implements them.
package com.lanlevio.listenerInterface;

import java.util.ArrayList;

public interface CallStateListener {

    void onDialFailed(String callId, UcsReason reason);

    void onAlerting(String callId);

    void onIncomingCall(String callId, String callType, String callerPhone, String callerName, String userData);

    void onAnswer(String callId);

    void onHangUp(String callId, UcsReason reason);

    void onDTMF(int dtmfCode);

    void onCallBackSuccess();

    void onChatRoomIncomingCall(String roomId, String callType, String callerPhone, String callerName,
                                String userData);

    void onChatRoomState(String roomId, ArrayList members);

    void onChatRoomModeConvert(String roomId);
}
