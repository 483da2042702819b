/*
 * Runs the app version check at most about once a day and then reschedules itself on the shared
 * scheduled executor.
 */
package com.zalmevia.im.io.upgrade;

import android.util.Log;

import com.zalmevia.im.async.ThreadPools;
import com.zalmevia.im.io.store.LocalStore;

import java.util.concurrent.TimeUnit;

final class UpdateCheckTask implements Runnable {
    
    final ApkInstallHelper helper;
    
    UpdateCheckTask(ApkInstallHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public final void run() {
        try {
            long now = System.currentTimeMillis();
            long lastSyncTime = LocalStore.MiscPrefs.getInstance(helper.context).getLastAppVersionSyncTime();
            // The 23-hour window is shorter than the 24-hour reschedule period, so a run a day
            // after the last sync still triggers a check. Math.abs makes a sync time later than
            // now, as after a clock change, count by its distance too.
            if (Math.abs(now - lastSyncTime) > 23 * 60 * 60 * 1000) {
                helper.checkVersion();
            }
        } catch (Exception e) {
            Log.e(ApkInstallHelper.class.getName(), e.getMessage(), e);
        }
        // Rescheduling happens after the try block, so a failed check does not stop the daily
        // cycle.
        ThreadPools.getInstance().getScheduledExecutor().
            schedule(this, 24, TimeUnit.HOURS);
    }
    
}
