// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (analytics): records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Empty here; Umeng's saves pending statistics before the kill.
     */
    public static void onKillProcess(Context context) {
    }
}
