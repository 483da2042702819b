/*
 * Builds a list of PsInfo from a server JSON array of public services and hands it to the callback
 * unchanged; unlike the single-item callbacks, it stores nothing locally. Entries whose type
 * cannot be resolved are dropped, and the rest keep the server's order.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.ps.model.PsInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 服务列表, 从服务器上获取
 */
final class ServiceListCallback implements PsManager.PsCallback {

    final PsManager service;
    final Callback callback;

    ServiceListCallback(PsManager service, Callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        if (callback != null) {
            // A null msg is replaced by the code as text, so onFailure gets a non-null string
            // whenever this branch runs.
            if (msg == null) {
                msg = String.valueOf(code);
            }
            callback.onFailure(msg);
        }
    }

    @Override
    public final void onSuccess(Object requestData) {
        List<PsInfo> services = new LinkedList<PsInfo>();
        // A null reply is not treated as an error: the callback still gets onSuccess with an empty
        // list.
        if (requestData != null) {
            JSONArray jsonArray = (JSONArray) requestData;
            for (Object o : jsonArray) {
                JSONObject json = (JSONObject) o;
                String serviceId = json.getString("id");
                PsInfo.PsType psType;
                try {
                    // Only the type lookup is guarded, so an unresolvable type costs just that
                    // entry, not the whole list.
                    psType = PsInfo.PsType.fromName(json.getString("type"));
                } catch (Exception ex) {
                    // ignore the unknown type
                    Log.e(PsManager.class.getName(), ex.getMessage(), ex);
                    continue;
                }
                String img = json.getString("img");
                String name = json.getString("name");
                String intro = json.getString("intro");
                String auth = json.getString("auth");
                // jt reads as 0 when the field is missing.
                long jt = json.getLongValue("jt");

                PsInfo info = new PsInfo(serviceId, psType, img, name, intro, auth, jt);
                services.add(info);
            }
        }
        if (callback != null) {
            callback.onSuccess(services);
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
