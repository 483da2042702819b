// Stand-in for RongCloud's io.rong.message.utils.RLog: writes to android.util.Log.
package io.rong.message.utils;

import android.util.Log;

public final class RLog {

    private RLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
