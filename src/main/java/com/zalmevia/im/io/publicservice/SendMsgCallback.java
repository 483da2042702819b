/*
 * Reduces the result of a chat-message post to success or failure on the caller's Callback, always
 * passing null. The server's error code and message therefore appear only in the log.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.zalmevia.im.callback.Callback;

final class SendMsgCallback implements PsManager.PsCallback {

    final PsManager manager;
    final Callback callback;

    SendMsgCallback(final PsManager manager, final Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        Log.e(PsManager.class.getName(), String.format("code %d msg %s", code, msg));
        if (callback != null) {
            callback.onFailure(null);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public final void onException(Throwable error) {
        Log.e(PsManager.class.getName(), error.getMessage(), error);
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
