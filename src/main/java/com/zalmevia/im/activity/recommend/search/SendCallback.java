/*
 * Reports the outcome of a send started by SendClickListener: a toast on failure, or a toast
 * followed by the host listener's onClose on success. It reaches the activity and listener through
 * the click listener's adapter.
 */
package com.zalmevia.im.activity.recommend.search;

import com.zalmevia.im.R;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.callback.Callback;

final class SendCallback implements Callback {

    final SendClickListener sendListener;

    SendCallback(final SendClickListener adapter) {
        super();
        this.sendListener = adapter;
    }

    @Override
    public final void onFailure(Object errorBundle) {
        IntentHelper.showToast(this.sendListener.adapter.activity, R.string.send_faild);
    }

    @Override
    public final void onSuccess(Object resultBundle) {
        IntentHelper.showToast(this.sendListener.adapter.activity, R.string.sended);
        this.sendListener.adapter.listener.onClose();
    }

}
