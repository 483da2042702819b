/*
 * Turns a text HTTP response into one of the three TopicManager.Callback outcomes. Transport
 * failures go to onException. A parsed body with code 0 passes its "data" to onSuccess, and any
 * other code goes to onError with the "msg" text. The callback may be null, in which case only the
 * logging and the logout event happen.
 */
package com.zalmevia.im.io.cm;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.LogoutReason;
import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

final class JsonResponseHandler extends TextHttpResponseHandler {

    final TopicManager owner;
    final TopicManager.Callback callback;

    JsonResponseHandler(TopicManager owner, TopicManager.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(
            int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        Log.e(TopicManager.class.getName(), throwable.getMessage(), throwable);
        if (this.callback != null) {
            this.callback.onException(throwable);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject response = JSON.parseObject(responseString);
            // If the body is not JSON or has no "code", parsing or unboxing throws and the catch
            // reports it through onException; for example, a body of {"msg":"x"} gives a null
            // Integer here.
            int code = response.getInteger("code");
            String msg = response.getString("msg");
            Object data = response.get("data");
            if (code == 0) {
                if (this.callback != null) {
                    this.callback.onSuccess(data);
                }
            } else {
                if (code == 40005) {
                    EventBus.getDefault().post(LogoutReason.TOKEN_INVALID);
                }
                if (this.callback != null) {
                    this.callback.onError(code, msg);
                }
            }
        } catch (Exception e) {
            Log.e(TopicManager.class.getName(), e.getMessage(), e);
            if (this.callback != null) {
                this.callback.onException(e);
            }
        }
    }
}
