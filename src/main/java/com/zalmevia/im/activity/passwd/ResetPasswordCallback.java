/*
 * Result of submitting the new password. Errors close the loading dialog and show a message. On
 * success the dialog stays open while LoginManager logs in with the reset number and the entered
 * password, and LoginAfterResetCallback closes it when the login ends.
 */
package com.zalmevia.im.activity.passwd;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.login.LoginManager;
import com.zalmevia.im.io.http.ApiClient;

final class ResetPasswordCallback implements ApiClient.ResponseCallback {
    final SubmitPasswordListener parent;
    final LoadingDialog dialog;

    ResetPasswordCallback(SubmitPasswordListener parent, LoadingDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public final void onError(int i, Object s) {
        dialog.dismiss();
        parent.fragment.showToast(s.toString());
    }

    public final void onException(Throwable throwable) {
        dialog.dismiss();
        parent.fragment.showToast("网络连接失败，请稍后重试");
    }

    public final void onSuccess(Object handleResultEvent) {
        parent.fragment.showToast("重置密码成功");
        LoginManager.getInstance(parent.fragment.getActivity()).login(parent.fragment.mobile, parent.fragment.passwordInput.getText().toString(), new LoginAfterResetCallback(this));
    }
}
