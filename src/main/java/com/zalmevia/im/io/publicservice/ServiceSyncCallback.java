/*
 * Replaces the stored followed-service list with the server's list in one transaction and records
 * the sync time that PeriodicRefresh reads. The PsManager transaction helpers run in a fixed
 * order: begin, clear and save each entry, store the time, mark success, post a BooleanPair event,
 * and end in finally. Failures are only logged, since there is no caller callback.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.ps.model.PsInfo;

import de.greenrobot.event.EventBus;

/**
 * 关注列表的推送里程式
 */
final class ServiceSyncCallback implements PsManager.PsCallback {

    final PsManager service;
    /**
     * The account the request was made for; it is compared on reply so that a list fetched for a
     * previous account is never written under the current one.
     */
    final String userId;

    ServiceSyncCallback(PsManager service, String userId) {
        this.service = service;
        this.userId = userId;
    }

    @Override
    public final void onError(int code, String msg) {
        Log.e(PsManager.class.getName(), String.format("Code :%d , msg: %s", code, msg));
    }

    @Override
    public final void onSuccess(Object requestData) {
        if (!userId.equals(AppEnvironment.getInstance(service.context).getAccountId())) {
            // 当前的用户都不是请求开始的用户， 忽略请求
            return;
        }
        // A null reply leaves the stored list untouched, because the clear runs only inside this
        // branch.
        if (requestData != null) {
            PsManager.beginTransaction3();
            try {
                // clear the old Data;
                service.clearPsInfo();
                JSONArray jsonArray = (JSONArray) requestData;
                for (Object o : jsonArray) {
                    JSONObject json = (JSONObject) o;
                    String serviceId = json.getString("id");
                    PsInfo.PsType psType;
                    try {
                        psType = PsInfo.PsType.fromName(json.getString("type"));
                    } catch (Exception ex) {
                        // ignore the unknown type
                        Log.e(PsManager.class.getName(), ex.getMessage(), ex);
                        continue;
                    }
                    PsInfo info = new PsInfo(serviceId, psType,
                            json.getString("img"),
                            json.getString("name"),
                            json.getString("intro"),
                            json.getString("auth"),
                            json.getLongValue("jt"));

                    service.savePsInfo(info);
                }
                // The current account id equals userId here because of the check above; the time
                // is written before the success mark, inside the same transaction.
                LocalStore.MiscPrefs.getInstance(service.context).setLastPsSyncTime(AppEnvironment.getInstance(service.context).getAccountId(), System.currentTimeMillis());
                // Reached only if the clear and every save completed; an exception above skips
                // this and goes straight to the log and endTransaction4.
                PsManager.setTransactionSuccessful2();

                EventBus.getDefault().post(new BooleanPair(false, true));

            } catch (Exception ex) {
                Log.e(PsManager.class.getName(), ex.getMessage(), ex);
            } finally {
                PsManager.endTransaction4();
            }
        }
    }

    @Override
    public final void onException(Throwable ex) {
        Log.e(PsManager.class.getName(), ex.getMessage(), ex);
    }
}
