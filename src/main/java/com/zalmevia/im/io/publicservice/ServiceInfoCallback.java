/*
 * Turns a single public-service JSON reply into a PsInfo, stores it through savePsInfo and passes
 * it to the callback; errors become a message string for onFailure.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.ps.model.PsInfo;

/**
 * 向服务器请求单条数据
 */
final class ServiceInfoCallback implements PsManager.PsCallback {
    final PsManager service;
    final Callback callback;

    ServiceInfoCallback(PsManager service, Callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        if (callback != null) {
            // With no server message the numeric code is sent as the text, e.g. code 500 gives
            // onFailure("500").
            if (msg == null) {
                msg = String.valueOf(code);
            }
            callback.onFailure(msg);
        }
    }

    @Override
    public final void onSuccess(Object requestData) {
        try {
            JSONObject json = (JSONObject) requestData;

            String id = json.getString("id");
            PsInfo.PsType psType = PsInfo.PsType.fromName(json.getString("type"));
            String img = json.getString("img");
            String name = json.getString("name");
            String intro = json.getString("intro");
            String auth = json.getString("auth");
            // getLongValue yields 0 when jt is absent, while getString yields null for any missing
            // field.
            long jt = json.getLongValue("jt");

            PsInfo info = new PsInfo(id, psType, img, name, intro, auth, jt);
            // The record is saved before the callback runs, so the stored copy already matches
            // what the caller receives.
            service.savePsInfo(info);
            if (callback != null) {
                callback.onSuccess(info);
            }
        } catch (Exception e) {
            // An unknown type name or a reply that is not a JSONObject ends here, reported with
            // the exception's message.
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
    }

    @Override
    public final void onException(Throwable ex) {
        Log.e(PsManager.class.getName(), ex.getMessage(), ex);
        if (callback != null) {
            callback.onFailure("无法连接到服务器");
        }
    }
}
