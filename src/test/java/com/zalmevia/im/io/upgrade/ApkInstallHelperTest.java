/*
 * Tests the version gate and the APK download of ApkInstallHelper by calling its reply listener
 * directly, so no network request is made. setUp resets the helper singleton and marks a version
 * sync as just done. It then reads the installed version code as the baseline and registers a
 * Reasons subscriber on the default EventBus so logout events can be counted; tearDown unregisters
 * it. Every reply and UpdateInfo is an offset from that baseline, so the tests hold whatever the
 * app's own version number is.
 */
package com.zalmevia.im.io.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.event.LogoutReason;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.io.upgrade.model.UpdateInfo;
import com.zalmevia.im.login.LoginManager;
import com.zalmevia.im.receiver.DownloadReceiver;
import com.zalmevia.im.util.Pair;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The version gate (the daily check logs a dead version out, login refuses it) and the APK
 * download. Server answers are handed to the helper's reply listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallHelperTest {

    /**
     * Collects each LogoutReason posted on the default EventBus while it is registered; EventBus
     * finds onEvent by its name and public signature, so both must stay as they are.
     */
    public static final class Reasons {
        final List<LogoutReason> seen = new ArrayList<>();

        public void onEvent(LogoutReason reason) {
            seen.add(reason);
        }
    }

    Application app;
    ApkInstallHelper helper;
    int local;
    Reasons reasons = new Reasons();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A check ran just now, so the daily task the helper schedules asks no server.
        LocalStore.MiscPrefs.getInstance(app).setLastAppVersionSyncTime(System.currentTimeMillis());
        // Clearing the singleton field makes getInstance build a fresh helper, so an updateInfo
        // set by one test cannot carry into the next.
        ApkInstallHelper.instance = null;
        helper = ApkInstallHelper.getInstance(app);
        // The installed version code; every version below is written relative to it.
        local = AppEnvironment.getInstance(app).getVersionCode();
        EventBus.getDefault().register(reasons);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(reasons);
    }

    /**
     * Builds a version reply in the server's shape. deadVersionCode is left out entirely when
     * null, and the listener must then see no dead version. With local 10, reply(11, 9) offers
     * version 11 and marks 9 and below as dead.
     */
    private static JSONObject reply(int versionCode, Integer deadVersionCode) {
        JSONObject msg = new JSONObject();
        msg.put("versionCode", versionCode);
        msg.put("versionName", "9.9");
        if (deadVersionCode != null) {
            msg.put("deadVersionCode", deadVersionCode);
        }
        msg.put("description", "new");
        msg.put("download", "http://127.0.0.1/new.apk");
        msg.put("ct", 1L);
        return msg;
    }

    @Test
    public void theDailyCheckLogsOutAVersionAtOrBelowTheDeadOne() {
        // The daily check chain is UpgradeCheckCallback wrapped around ForceUpgradeCallback, and
        // it is handed to each reply listener below.
        Callback daily = new UpgradeCheckCallback(helper, new ForceUpgradeCallback(helper));
        // None of these four answers may log out: a dead version below local, no dead version, a
        // network exception and a server error.
        new VersionResponseListener(helper, daily).onSuccess(reply(local + 1, local - 1));
        new VersionResponseListener(helper, daily).onSuccess(reply(local + 1, null));
        new VersionResponseListener(helper, daily).onException(new IOException("offline"));
        new VersionResponseListener(helper, daily).onError(500, "busy");
        assertTrue(reasons.seen.isEmpty());

        // With the dead version equal to local, the at-or-below rule applies, so exactly one
        // FORCE_UPGRADE logout is posted and the offered download is kept in updateInfo.
        new VersionResponseListener(helper, daily).onSuccess(reply(local + 1, local));
        assertEquals(1, reasons.seen.size());
        assertEquals(LogoutReason.FORCE_UPGRADE, reasons.seen.get(0));
        assertEquals("http://127.0.0.1/new.apk", helper.updateInfo.downloadUrl);
        assertEquals(local + 1, (int) helper.updateInfo.versionCode);
    }

    @Test
    public void loginRefusesADeadVersionBeforeSendingAnything() {
        // Seeding updateInfo with a dead version equal to local makes the installed build dead
        // without any server reply.
        helper.updateInfo = new UpdateInfo(local + 1, "9.9", local, "new", "http://127.0.0.1/new.apk", 1L);
        final List<Pair<Boolean, String>> failures = new ArrayList<>();
        LoginManager.getInstance(app).login("13800138000", "secret", new Callback<Void, Pair<Boolean, String>>() {
            @Override
            public void onSuccess(Void data) {
                throw new AssertionError("a dead version logged in");
            }

            @Override
            public void onFailure(Pair<Boolean, String> data) {
                failures.add(data);
            }
        });
        // The refusal must arrive synchronously and exactly once, because the assertion runs right
        // after login with no looper idling; the Boolean is true and the message is the fixed
        // text.
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).first);
        assertEquals("App版本过低", failures.get(0).second);
    }

    @Test
    public void onlyTheDownloadThisHelperStartedIsInstalled() {
        final List<Object> results = new ArrayList<>();
        helper.download("http://127.0.0.1/new.apk", new Callback() {
            @Override
            public void onSuccess(Object data) {
                results.add("started");
            }

            @Override
            public void onFailure(Object data) {
                results.add(data);
            }
        });
        assertEquals("started", results.get(0));
        // Reads back the single row the Robolectric DownloadManager recorded, to learn the id it
        // assigned to this download.
        Cursor row = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(row.moveToFirst());
        long id = row.getLong(row.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals("http://127.0.0.1/new.apk", row.getString(row.getColumnIndex(DownloadManager.COLUMN_URI)));

        DownloadReceiver receiver = new DownloadReceiver();
        // A completion broadcast for another download id (id + 1) must start nothing.
        receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The matching id starts the package installer through an ACTION_VIEW intent with the APK
        // MIME type, and shows a toast.
        receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("开始安装App", ShadowToast.getTextOfLatestToast());
    }
}
