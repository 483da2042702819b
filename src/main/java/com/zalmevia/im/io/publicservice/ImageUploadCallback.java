/*
 * Handles the reply to an upload-credential request for an image message: on success it reads a
 * token and a domain from the JSON reply and starts a compress-and-upload of the image. It passes
 * an UploadResultCallback that carries targetId, the "image" kind, the domain and the caller's
 * callback. Each failure handled here (server error code, unreadable reply, thrown exception) is
 * logged and reported as onFailure(null) when a callback is set, so callers never get message text
 * from this class.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.upload.ImageUploader;
import com.zalmevia.im.io.xim.message.content.ImageContent;

final class ImageUploadCallback implements PsManager.PsCallback {
    final PsManager service;
    final ImageContent channel;
    final String targetId;
    final int fileType;
    final Callback callback;

    ImageUploadCallback(PsManager service, ImageContent channel, String targetId, int fileType, Callback callback) {
        this.service = service;
        this.channel = channel;
        this.targetId = targetId;
        this.fileType = fileType;
        this.callback = callback;
    }

    /**
     * A server-side rejection of the credential request; code and msg reach only the log, not the
     * caller.
     */
    @Override
    public final void onError(int code, String msg) {
        Log.e(PsManager.class.getName(), String.format("code %d msg %s", code, msg));
        if (callback != null) {
            callback.onFailure(null);
        }
    }

    @Override
    public final void onSuccess(Object requestData) {
        try {
            // requestData must be a JSONObject; any other type throws here and lands in the catch
            // below, which reports onFailure(null).
            JSONObject json = (JSONObject) requestData;
            String token = json.getString("token");
            String key = json.getString("domain");
            // The link domain/key goes out from UploadResultCallback only once the upload is
            // stored; a failed upload reports onFailure(null). callback is passed on, so
            // sendChatMsg reports the final result.
            ImageUploader.getInstance(service.context).compressAndUpload(key, token, channel.getImageUri(), 1024,
                    new UploadResultCallback(service, targetId, "image", key, callback));
        } catch (Exception ex) {
            Log.e(PsManager.class.getName(), ex.getMessage(), ex);
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }

    @Override
    public final void onException(Throwable ex) {
        Log.e(PsManager.class.getName(), ex.getMessage(), ex);
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
