/*
 * Result of the first reset stage, which NextStepListener sends. Every outcome closes the loading
 * dialog. Errors show a message, and success opens the code step on top of the phone step.
 */
package com.zalmevia.im.activity.passwd;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.http.ApiClient;

final class StageOneCallback implements ApiClient.ResponseCallback {
    final NextStepListener parent;
    final LoadingDialog dialog;

    StageOneCallback(NextStepListener parent, LoadingDialog dialog) {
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

    public final void onSuccess(Object result) {
        dialog.dismiss();
        parent.fragment.hideKeyboard();
        // The response may arrive after the fragment is detached; in that case there is no
        // activity to run the transaction, so nothing more happens.
        if (!parent.fragment.isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        ValidateCodeFragment validateCodeFragment = new ValidateCodeFragment();
        // The code step receives the field's text as mobile; it displays it and reuses it for
        // resend and verification.
        bundle.putString("mobile", parent.fragment.mobileInput.getText().toString());
        validateCodeFragment.setArguments(bundle);
        FragmentTransaction fragmenttransaction = parent.fragment.getActivity().getSupportFragmentManager().beginTransaction();
        // Hiding rather than replacing keeps the phone fragment and its text. The back-stack entry
        // lets popBackStack restore it.
        fragmenttransaction.hide(parent.fragment);
        fragmenttransaction.add(R.id.forget_pwd, validateCodeFragment);
        fragmenttransaction.addToBackStack(null);
        // Allows the commit even after the activity has saved its state, which a late network
        // response can reach.
        fragmenttransaction.commitAllowingStateLoss();
    }
}
