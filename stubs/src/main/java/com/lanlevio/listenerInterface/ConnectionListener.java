// Stand-in for the VoIP SDK's com.lanlevio.listenerInterface.ConnectionListener: told whether
// UCSService.connect succeeded.
package com.lanlevio.listenerInterface;

public interface ConnectionListener {

    void onConnectionSuccessful();

    void onConnectionFailed(UcsReason reason);
}
