/*
 * Turns the free-time HTTP reply into a call on the caller's Callback. A numeric body is passed on
 * as a number, while errors and exceptions both become onFailure(null).
 */
package com.zalmevia.im.io.telephony;

import android.util.Log;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.http.ApiClient;

final class FreeTimeCallback implements ApiClient.ResponseCallback {

    final CallManager manager;
    final Callback callback;

    FreeTimeCallback(CallManager manager, Callback callback) {

        this.manager = manager;
        // May be null; each branch checks it before calling back.
        this.callback = callback;
    }

    @Override
    public final void onError(int errorCode, Object content) {

        Log.e(CallManager.class.getName(), "Code : " + errorCode + " msg : " + (content == null ? "" : content.toString())); // NON-NLS
        if (this.callback != null) {
            this.callback.onFailure(null);
        }
    }

    @Override
    public final void onSuccess(Object content) {

        // Free time of 60 or less is reported as none
        int freeTime = Integer.parseInt(content.toString());
        // For example, a body of "61" gives 61, while "60" or "-5" give 0. A non-numeric body
        // makes parseInt throw NumberFormatException out of onSuccess before any callback runs.
        if (freeTime > 60) {
            if (this.callback != null) {
                this.callback.onSuccess(freeTime);
            }
        } else {
            if (this.callback != null) {
                this.callback.onSuccess(0);
            }
        }
    }

    @Override
    public final void onException(Throwable e) {

        Log.e(CallManager.class.getName(), e.getMessage(), e);
        if (this.callback != null) {
            this.callback.onFailure(null);
        }
    }
}
