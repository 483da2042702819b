/*
 * Submit button on the password step. It posts the number, the verified code and an MD5 hash of
 * the trimmed password to the third reset stage. It then hands the result and the open loading
 * dialog to ResetPasswordCallback.
 */
package com.zalmevia.im.activity.passwd;

import android.view.View;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.Md5Utils;
import com.loopj.android.http.RequestParams;

final class SubmitPasswordListener implements View.OnClickListener {
    final SetPasswordFragment fragment;
    SubmitPasswordListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View arg0) {
        RequestParams requestparams = new RequestParams();
        requestparams.put("usrId", fragment.mobile);
        requestparams.put("code", fragment.code);
        // Only the hash is sent; the plain text stays in the field, where ResetPasswordCallback
        // reads it for the follow-up login.
        requestparams.put("passwd", Md5Utils.md5(fragment.passwordInput.getText().toString().trim()));
        LoadingDialog loadingdialog = new LoadingDialog(fragment.getActivity());
        loadingdialog.show();

        ApiClient apiclient = ApiClient.getInstance(fragment.getActivity());
        String apiserver = "/usr/UsrCtrl/retrievePasswordStage3.do";

        apiclient.postRequest(apiserver, requestparams, new ResetPasswordCallback(this, loadingdialog));
    }
}
