package com.zalmevia.im.io.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.zalmevia.im.async.ThreadPools;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.upgrade.model.UpdateInfo;
import com.zalmevia.im.util.NetworkUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Asks the server for the current version, keeps the last answer, downloads a new APK through
 * DownloadManager and starts its installation. Creating the helper schedules UpdateCheckTask,
 * which checks once a day whether this version may still run.
 */
public final class ApkInstallHelper {

    /**
     * 版本信息接口
     */
    static final String VERSION_PATH = "/login/LoginCtrl/checkVersion.do";

    public enum DownloadError {
        NETWORK_ERR, EXTERNAL_STORAGE_ERR, DOWNLOAD_ERR
    }

    static ApkInstallHelper instance;

    final Context context;
    /**
     * The last version reply, set by VersionResponseListener.
     */
    UpdateInfo updateInfo;
    long downloadId = -1;

    private ApkInstallHelper(Context context) {
        this.context = context;
        ThreadPools.getInstance().getScheduledExecutor().schedule(new UpdateCheckTask(this), 0, TimeUnit.SECONDS);
    }

    public static synchronized ApkInstallHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ApkInstallHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The server is asked unless refresh is false and an answer is already kept.
     */
    private void requestVersion(boolean refresh, Callback callback) {
        if (!refresh && updateInfo != null) {
            callback.onSuccess(updateInfo);
            return;
        }
        ApiClient.getInstance(context).postRequest(VERSION_PATH, new RequestParams(), new VersionResponseListener(this, callback));
    }

    /**
     * Answers callback.onSuccess(true) when this version may run, false when it is at or below the
     * dead version. A failed check counts as usable.
     */
    public final void checkVersion(boolean refresh, Callback callback) {
        requestVersion(refresh, new UpgradeCheckCallback(this, callback));
    }

    /**
     * The daily check: a dead version logs the user out with FORCE_UPGRADE.
     */
    final void checkVersion() {
        checkVersion(true, new ForceUpgradeCallback(this));
    }

    /**
     * Answers callback.onSuccess(UpdateInfo), or onFailure(null) when the server cannot be asked.
     */
    public final void checkUpdate(boolean refresh, Callback callback) {
        requestVersion(refresh, callback);
    }

    /**
     * Enqueues the APK in DownloadManager. onSuccess means the download started; onFailure gets a
     * DownloadError.
     */
    public final void download(String url, Callback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onFailure(DownloadError.NETWORK_ERR);
            return;
        }
        File file;
        try {
            file = new File(AppEnvironment.getInstance(context).getDirectory(AppEnvironment.DirectoryType.INSTALL), "update.apk");
        } catch (StorageUnavailableException e) {
            callback.onFailure(DownloadError.EXTERNAL_STORAGE_ERR);
            return;
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(file));
            request.setMimeType("application/vnd.android.package-archive");
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            Log.e(ApkInstallHelper.class.getName(), e.getMessage(), e);
            callback.onFailure(DownloadError.DOWNLOAD_ERR);
            return;
        }
        callback.onSuccess(null);
    }

    /**
     * Opens the installer for a finished download started by this helper; other downloads are
     * left alone and give false.
     */
    public final boolean installApk(long id, String localPath) {
        if (id != downloadId) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
