/*
 * Resend label handler on the code step. Taps are ignored while the countdown runs. Afterwards it
 * reposts the stored number to the first reset stage, the same request NextStepListener made, with
 * a loading dialog that ResendCallback closes.
 */
package com.zalmevia.im.activity.passwd;

import android.view.View;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

final class ResendListener implements View.OnClickListener {
    final ValidateCodeFragment fragment;

    ResendListener(ValidateCodeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // Set to true only by ResendCountDownTimer.onFinish, and cleared again by sendSmsCode
        // after a successful resend.
        if (fragment.resendEnabled) {
            RequestParams requestparams = new RequestParams();
            requestparams.put("usrId", fragment.mobile.trim());

            LoadingDialog loadingdialog = new LoadingDialog(fragment.getActivity());
            loadingdialog.show();

            ApiClient apiclient = ApiClient.getInstance(fragment.getActivity());
            String host = "/usr/UsrCtrl/retrievePasswordStage1.do";
            apiclient.postRequest(host, requestparams, new ResendCallback(this, loadingdialog));
        }
    }
}
