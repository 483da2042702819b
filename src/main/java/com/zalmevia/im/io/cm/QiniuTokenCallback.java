/*
 * Handles the upload-token request for an image topic. On success it takes the "domain" and
 * "token" strings from the response data and passes them as a Pair to the receiver, which starts
 * the image upload. Server errors, bad data and exceptions all go to the publish callback's
 * onFailure, which schedules the next pass.
 */
package com.zalmevia.im.io.cm;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Receiver;
import com.zalmevia.im.util.Pair;

final class QiniuTokenCallback implements TopicManager.Callback {

    final UploadContext context;
    final Receiver callback;

    QiniuTokenCallback(
            UploadContext context,
            Receiver callback
    ) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        Log.e(TopicManager.class.getName(), String.format("code %d msg %s", code, msg));
        this.context.callback.onFailure(null);
    }

    @Override
    public final void onSuccess(Object object) {
        try {
            // Data that is null or not a JSON object throws here and lands in the catch.
            JSONObject token = (JSONObject) object;
            String domain = token.getString("domain");
            String key = token.getString("token");
            if (this.callback != null) {
                this.callback.receive(new Pair<>(domain, key));
            }
        } catch (Exception e) {
            Log.e(TopicManager.class.getName(), e.getMessage(), e);
            this.context.callback.onFailure(null);
        }
    }

    @Override
    public final void onException(Throwable throwable) {
        Log.e(TopicManager.class.getName(), throwable.getMessage(), throwable);
        this.context.callback.onFailure(null);
    }
}
