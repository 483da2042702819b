/*
 * Maps a submit request's outcome onto the callback: success carries null, an error code becomes a
 * formatted failure text, and a thrown exception becomes a fixed network-error text without being
 * logged.
 */
package com.zalmevia.im.io.publicservice;

import com.zalmevia.im.callback.Callback;

final class SubmitCallback implements PsManager.PsCallback {
    final PsManager service;
    final Callback callback;


    SubmitCallback(PsManager service, Callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        if (callback != null) {
            // A null msg prints as empty; e.g. code 3 gives text ending in "Code：3 Msg：".
            callback.onFailure(String.format("提交失败，Code：%d Msg：%s", code, msg == null ? "" : msg));
        }
    }

    @Override
    public final void onSuccess(Object requestData) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public final void onException(Throwable ex) {
        if (callback != null) {
            callback.onFailure("网络错误");
        }
    }
}
