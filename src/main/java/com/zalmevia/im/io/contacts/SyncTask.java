/*
 * Checks periodically whether contacts need syncing. Each run starts a sync when the stored
 * last-sync time for the current account is more than 23 hours (82800000 ms) away, then
 * reschedules itself 24 hours later on the shared scheduled executor.
 */
package com.zalmevia.im.io.contacts;

import android.util.Log;

import com.zalmevia.im.async.ThreadPools;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.store.LocalStore;

import java.util.concurrent.TimeUnit;

final class SyncTask implements Runnable {
    final ContactsRepository owner;

    SyncTask(ContactsRepository owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Exceptions are logged and swallowed, so the reschedule below still runs and the daily
        // cycle continues.
        try {
            // resync when the last sync is more than 23 hours away
            if (Math.abs(System.currentTimeMillis() - LocalStore.MiscPrefs.getInstance(owner.context).getLastLocalSyncTime(AppEnvironment.getInstance(owner.context).getAccountId())) > 82800000L)
                owner.syncContacts();
        } catch (Exception e) {
            Log.e(ContactsRepository.class.getName(), e.getMessage(), e);
        }
        ThreadPools.getInstance().getScheduledExecutor().schedule(this, 24L, TimeUnit.HOURS);
    }
}
