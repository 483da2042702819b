/*
 * Handles the reply to a request to join a class. Each outcome first closes the activity's loading
 * dialog and then shows a toast lasting 1000 ms. Only success also closes the join screen, so
 * after an error or exception the user can edit the message and send again.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.io.http.ApiClient;

final class ClsJoinRequestCallback implements ApiClient.ResponseCallback {
    final ClsJoinTopbarListener owner;

    ClsJoinRequestCallback(ClsJoinTopbarListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int statusCode, Object errorMessage) {
        owner.activity.loadingDialog.dismiss();
        new ToastWithDelay(owner.activity, errorMessage.toString(), 1000L).show();
    }

    @Override
    public final void onSuccess(Object object) {
        owner.activity.loadingDialog.dismiss();
        new ToastWithDelay(owner.activity, R.drawable.im_toast_success, "发送成功", 1000L).show();
        owner.activity.finish();
    }

    @Override
    public final void onException(Throwable exception) {
        owner.activity.loadingDialog.dismiss();
        new ToastWithDelay(owner.activity, "网络连接失败，请稍后重试", 1000L).show();
    }
}
