/*
 * Maps the reply to a menu-event post onto a Callback, reporting success or failure with null and
 * logging exceptions.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.zalmevia.im.callback.Callback;

final class MenuMsgCallback implements PsManager.PsCallback {

    final PsManager manager;
    final Callback callback;

    /**
     * Only the manager is taken; the callback field is set to null here, so the outcome reaches no
     * caller.
     */
    MenuMsgCallback(final PsManager manager) {
        this.manager = manager;
        this.callback = null;
    }

    @Override
    public final void onError(int code, String msg) {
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
