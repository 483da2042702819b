/*
 * Reports the outcome of a card send through the picker. Failure shows a toast; success shows a
 * toast and then calls the host's onClose, which RecommendActivity handles by finishing.
 */
package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.R;
import com.zalmevia.im.callback.Callback;

final class SendCallback implements Callback {
    final SendConfirmListener confirmListener;

    SendCallback(SendConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public final void onFailure(Object obj) {
        this.confirmListener.picker.showToast(R.string.send_faild);
    }

    @Override
    public final void onSuccess(Object obj) {
        this.confirmListener.picker.showToast(R.string.sended);
        this.confirmListener.picker.listener.onClose();
    }
}
