/*
 * Parses the version-check API response into an UpdateInfo, stores it on the helper, records the
 * sync time and forwards it to the wrapped callback. Error codes and exceptions both reach the
 * callback as onFailure with a null argument.
 */
package com.zalmevia.im.io.upgrade;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.io.upgrade.model.UpdateInfo;

final class VersionResponseListener implements ApiClient.ResponseCallback {

    final ApkInstallHelper helper;
    final Callback callback;
    
    VersionResponseListener(ApkInstallHelper helper, Callback callback) {
        this.helper = helper;
        this.callback = callback;
    }
    
    @Override
    public final void onError(int code, Object obj0) {
        // The sync time is not updated on any failure path, so the next scheduled check in
        // UpdateCheckTask will try again.
        String s = "Code :" + code;
        Log.e(ApkInstallHelper.class.getName(), s);
        if (this.callback != null) {
            this.callback.onFailure(null);
        }
    }

    @Override
    public final void onException(Throwable error) {
        Log.e(ApkInstallHelper.class.getName(), error.getMessage(), error);
        if (this.callback != null) {
            this.callback.onFailure(null);
        }
    }

    @Override
    public final void onSuccess(Object obj0) {
        JSONObject jo = (JSONObject) obj0;
        // getInteger returns null when the field is absent, while getIntValue and getLongValue
        // return 0, so a missing deadVersionCode becomes 0 and a missing ct becomes 0.
        Integer versionCode = jo.getInteger("versionCode");
        String versionName = jo.getString("versionName");
        Integer deadVersionCode = jo.getIntValue("deadVersionCode");
        String description = jo.getString("description");
        String download = jo.getString("download");
        long createTime = jo.getLongValue("ct");
        UpdateInfo ui = new UpdateInfo(versionCode, versionName, 
            deadVersionCode, description, download, createTime);
        // The helper's cached update info is replaced before the callback runs, so the callback
        // can already read it from the helper.
        helper.updateInfo = ui;
        // This is the timestamp that UpdateCheckTask compares against its 23-hour window.
        LocalStore.MiscPrefs.getInstance(helper.context).setLastAppVersionSyncTime(System.currentTimeMillis());
        if (this.callback != null) {
            this.callback.onSuccess(ui);
        }
    }

}
