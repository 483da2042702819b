package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.zalmevia.im.callback.Callback;

/**
 * Sends the chat message with the link domain/key once its upload is stored. A failed upload
 * reports onFailure(null) to the sender, like the other failures of sendMessage.
 */
final class UploadResultCallback implements Callback<String, String> {
    final PsManager service;
    final String targetId;
    final String type;
    final String domain;
    final Callback callback;

    UploadResultCallback(PsManager service, String targetId, String type, String domain, Callback callback) {
        this.service = service;
        this.targetId = targetId;
        this.type = type;
        this.domain = domain;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String key) {
        service.sendChatMsg(targetId, type, domain + "/" + key, callback);
    }

    @Override
    public final void onFailure(String info) {
        Log.e(PsManager.class.getName(), "upload failed: " + info);
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
