/*
 * Next button on the phone step. It hides the keyboard, sends the number to the first reset stage,
 * and hands the result to StageOneCallback. The loading dialog is created here, but that callback
 * closes it in every outcome.
 */
package com.zalmevia.im.activity.passwd;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

final class NextStepListener implements View.OnClickListener {
    final MobileInputFragment fragment;

    NextStepListener(MobileInputFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View arg0) {
        // 获取键盘
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏键盘
        imm.hideSoftInputFromWindow(arg0.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        RequestParams requestparams = new RequestParams();
        // The trimmed number goes to the server as usrId, while StageOneCallback later reads the
        // field's text again for the next step.
        requestparams.put("usrId", fragment.mobileInput.getText().toString().trim());

        Dialogs.LoadingDialog loadingdialog = new Dialogs.LoadingDialog(fragment.getActivity());
        loadingdialog.show();

        ApiClient apiclient = ApiClient.getInstance(fragment.getActivity());
        String apiserver = "/usr/UsrCtrl/retrievePasswordStage1.do";
        // ResendListener reuses the same endpoint to request the SMS again.
        apiclient.postRequest(apiserver, requestparams, new StageOneCallback(this, loadingdialog));
    }
}
