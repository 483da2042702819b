/*
 * Handles the stage-1 reply for the phone step; the fragment is reached through owner.owner, the
 * listener's own owner. Every outcome first dismisses the progress dialog. On success, a
 * CodeInputFragment is added over the hidden phone step. Error code 1 saves the number and closes
 * the activity, and other errors or network failures show a toast.
 */
package com.zalmevia.im.activity.reg;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zalmevia.im.R;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;

final class NextStepCallback implements ApiClient.ResponseCallback {
    final NextClickListener owner;

    NextStepCallback(NextClickListener outer) {
        owner = outer;
    }

    @Override
    public final void onError(int errorCode, Object errorMessage) {
        owner.owner.progressDialog.dismiss();
        // Stops here if the fragment is no longer attached, because the toast and activity calls
        // below need it.
        if (!owner.owner.isAdded()) {
            return;
        }

        // Code 1 shows register_err_tip2, stores the typed number through saveSettings with the
        // other five values null, and closes registration.
        if (errorCode == 1) {
            owner.owner.showToast(R.string.register_err_tip2);
            AppEnvironment.getInstance(owner.owner.getActivity()).saveSettings(owner.owner.mobileInput.getText().toString(), null, null, null, null, null);
            owner.owner.getActivity().finish();
        } else {
            owner.owner.showToast(errorMessage.toString());
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        owner.owner.progressDialog.dismiss();
        if (!owner.owner.isAdded()) {
            return;
        }

        Bundle bundle = new Bundle();
        CodeInputFragment codeInputFragment = new CodeInputFragment();//跳转到填写验证码界面
        bundle.putString("mobile", owner.owner.mobileInput.getText().toString());
        codeInputFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = owner.owner.getActivity().getSupportFragmentManager().beginTransaction();
        // Hiding the phone step keeps its views and text, and addToBackStack lets popBackStack
        // from the exit dialog reveal it again.
        fragmentTransaction.hide(owner.owner);
        fragmentTransaction.add(R.id.register, codeInputFragment);
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction proceed even after the activity state has
        // been saved, at the risk of losing it on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public final void onException(Throwable exception) {
        owner.owner.progressDialog.dismiss();
        owner.owner.showToast("网络连接失败，请稍后重试");
    }
}
