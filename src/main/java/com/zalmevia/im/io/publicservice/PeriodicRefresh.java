/*
 * A self-rescheduling task that re-pulls the followed-service list through pushFocus when the
 * current account's stored sync time is stale, then queues itself again a day later.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.zalmevia.im.async.ThreadPools;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.io.app.AppEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * 检查定期刷新关注列表
 */
final class PeriodicRefresh implements Runnable {

    final PsManager service;

    PeriodicRefresh(PsManager service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            long syncTime = LocalStore.MiscPrefs.getInstance(service.context).getLastPsSyncTime(AppEnvironment.getInstance(service.context).getAccountId());
            // 距上次同步超过23小时，重新同步
            if (Math.abs(System.currentTimeMillis() - syncTime) > 23 * 3600 * 1000) {
                service.pushFocus();
            }
        } catch (Exception e) {
            Log.e(PsManager.class.getName(), e.getMessage(), e);
        }
        // This sits outside the try, so a failed check still keeps the 24-hour cycle running.
        ThreadPools.getInstance().getScheduledExecutor().schedule(this, 24, TimeUnit.HOURS);
    }
}
