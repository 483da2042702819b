// Stand-in for the VoIP SDK's com.lanlevio.listenerInterface.UcsReason: the reason code that
// comes with a failed connection, a failed dial or a hang-up.
package com.lanlevio.listenerInterface;

public class UcsReason {

    private final int reason;

    public UcsReason(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
