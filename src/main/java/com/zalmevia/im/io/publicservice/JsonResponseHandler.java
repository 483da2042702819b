/*
 * Turns each HTTP reply from the public-service API into one of the three PsCallback outcomes. A
 * transport failure goes to onException. Otherwise the body is parsed as a JSON envelope whose
 * code, msg and data fields choose between onSuccess and onError. A code of 40005 also posts a
 * TOKEN_INVALID logout event before the error is passed on.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.LogoutReason;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

final class JsonResponseHandler extends TextHttpResponseHandler {

    final PsManager manager;
    final PsManager.PsCallback callback;

    JsonResponseHandler(final PsManager manager, final PsManager.PsCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String data, Throwable throwable) {
        Log.e(PsManager.class.getName(), throwable.getMessage(), throwable);
        if (callback != null) {
            callback.onException(throwable);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String data) {
        // Anything that throws in this block ends in the catch and reaches onException. That
        // includes a missing code, because unboxing null throws, and an exception thrown by the
        // callback's own onSuccess.
        try {
            JSONObject o = JSON.parseObject(data);
            int code = o.getInteger("code");
            String msg = o.getString("msg");
            Object jo = o.get("data");
            if (code == 0) {
                if (callback != null) {
                    callback.onSuccess(jo);
                }
            } else {
                if (code == 40005) {
                    // Token 过期
                    EventBus.getDefault().post(LogoutReason.TOKEN_INVALID);
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        } catch (Exception e) {
            Log.e(PsManager.class.getName(), e.getMessage(), e);
            if (callback != null) {
                callback.onException(e);
            }
        }
    }
}
