/*
 * Handles the reply to a code resend. Success dismisses the dialog, hides the keyboard and
 * restarts the countdown through sendCode. Error code 1 saves the number and closes registration,
 * as on the phone step, and other failures show a toast.
 */
package com.zalmevia.im.activity.reg;

import com.zalmevia.im.R;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;

final class ResendCallback implements ApiClient.ResponseCallback {
    final ResendClickListener owner;

    ResendCallback(ResendClickListener outer) {
        owner = outer;
    }

    @Override
    public final void onError(int errorCode, Object errorMessage) {
        owner.owner.progressDialog.dismiss();
        if (errorCode == 1) {
            owner.owner.showToast(R.string.register_err_tip2);
            AppEnvironment.getInstance(owner.owner.getActivity()).saveSettings(owner.owner.mobile, null, null, null, null, null);
            owner.owner.getActivity().finish();
        } else {
            owner.owner.showToast(errorMessage.toString());
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        owner.owner.progressDialog.dismiss();
        owner.owner.hideKeyboard();
        // Clears resendEnabled and starts a new countdown, so the link stays inactive until it
        // finishes.
        owner.owner.sendCode();
    }

    @Override
    public final void onException(Throwable exception) {
        owner.owner.progressDialog.dismiss();
        owner.owner.showToast("网络连接失败，请稍后重试");
    }
}
