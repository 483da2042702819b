/*
 * Finishes either a lookup or an unfollow of one public service, chosen by fromServer. When
 * fromServer is set, the server's JSON becomes a PsInfo that is stored and returned. When it is
 * not, the reply body is ignored: the locally stored PsInfo for serviceId is updated, and its PS
 * session is cleared and removed. Both paths end in callback.onSuccess, whose argument may be
 * null.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

// 获取服务器信息的回调，获取到以后，要缓存一份
// 取消关注的时候，要删除其中的消息内容
final class ServiceLookupCallback implements PsManager.PsCallback {
    final PsManager service;
    /**
     * When true, requestData carries the service record; when false, requestData is never read,
     * and the local data for serviceId is changed instead.
     */
    final boolean fromServer;
    final String serviceId;
    final Callback callback;

    ServiceLookupCallback(PsManager service, boolean fromServer, String serviceId, Callback callback) {
        this.service = service;
        this.fromServer = fromServer;
        this.serviceId = serviceId;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        if (callback != null) {
            if (msg == null) {
                msg = String.valueOf(code);
            }
            callback.onFailure(msg);
        }
    }

    @Override
    public final void onSuccess(Object requestData) {
        try {
            PsInfo info = null;
            if (fromServer) {
                // A null reply on this path still reports success, with info left null.
                if (requestData != null) {
                    JSONObject json = (JSONObject) requestData;

                    String id = json.getString("id");
                    PsInfo.PsType psType = PsInfo.PsType.fromName(json.getString("type"));
                    String img = json.getString("img");
                    String name = json.getString("name");
                    String intro = json.getString("intro");
                    String auth = json.getString("auth");
                    long jt = json.getLongValue("jt");

                    info = new PsInfo(id, psType, img, name, intro, auth, jt);
                    service.savePsInfo(info);
                }
            } else {
                info = service.queryPsInfo(serviceId, null);
                if (info != null) {
                    // The record is kept, but its attentionTime is zeroed and saved back; when no
                    // local record exists this step is skipped, and the session cleanup below
                    // still runs.
                    info.attentionTime = 0L;
                    service.savePsInfo(info);
                }

                ProviderRouter.getInstance(service.context).clearSession(SessionType.PS, serviceId);
                ProviderRouter.getInstance(service.context).removeSession(SessionType.PS, serviceId);
            }
            if (callback != null) {
                callback.onSuccess(info);
            }
        } catch (Exception e) {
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
