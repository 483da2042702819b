// Stand-in for TalkingData's com.tendcloud.tenddata.TCAgent (analytics): records nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public final class TCAgent {

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    /**
     * Ignored here; TalkingData's own would report uncaught crashes.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
