/*
 * Tells the Umeng analytics agent that the process is ending, then kills the app's own process by
 * its pid.
 */
package com.zalmevia.im.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class ProcessKiller {
    public static void exitApp(Context context) {
        MobclickAgent.onKillProcess(context);
        final int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }
}
