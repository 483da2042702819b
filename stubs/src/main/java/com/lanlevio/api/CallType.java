// Stand-in for the VoIP SDK's com.lanlevio.api.CallType: the kind of call UCSCall.dial places.
package com.lanlevio.api;

public enum CallType {
    DIRECT
}
