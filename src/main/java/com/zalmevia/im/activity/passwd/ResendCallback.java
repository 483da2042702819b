/*
 * Handles the resend request. Every outcome closes the loading dialog, and errors show the
 * server's message or a network-failure toast. Success restarts the countdown through sendSmsCode,
 * which blocks resending again for 60 seconds.
 */
package com.zalmevia.im.activity.passwd;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.http.ApiClient;

final class ResendCallback implements ApiClient.ResponseCallback {
    final ResendListener parent;
    final LoadingDialog dialog;

    ResendCallback(ResendListener parent, LoadingDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public final void onError(int i, Object obj) {
        dialog.dismiss();
        parent.fragment.showToast(obj.toString());
    }

    public final void onException(Throwable throwable) {
        dialog.dismiss();
        parent.fragment.showToast("网络连接失败，请稍后重试");
    }

    public final void onSuccess(Object obj) {
        dialog.dismiss();
        parent.fragment.sendSmsCode();
    }
}
