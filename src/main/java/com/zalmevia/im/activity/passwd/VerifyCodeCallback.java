/*
 * Result of the code check. A rejection or network failure vibrates for 500 ms, clears the field
 * and all boxes, reopens the keyboard after 500 ms, and shows a toast. Success stops the countdown
 * and opens the password step on top, passing the number and the verified code.
 */
package com.zalmevia.im.activity.passwd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.http.ApiClient;

final class VerifyCodeCallback implements ApiClient.ResponseCallback {
    final ValidateCodeFragment parent;
    final LoadingDialog dialog;

    VerifyCodeCallback(ValidateCodeFragment fragment, LoadingDialog loadingdialog) {
        parent = fragment;
        dialog = loadingdialog;
    }
    public final void onError(int i, Object s) {
        dialog.dismiss();
        // A late response after detachment only closes the dialog, since vibration and the views
        // need the activity.
        if (!parent.isAdded()) {
            return;
        }

        ((Vibrator) parent.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
        // Clearing the field fires ValidateCodeWatcher, which also empties the boxes; the loop
        // below does the same directly.
        parent.codeInput.setText("");
        for (int j = 0; j < parent.codeBoxes.size(); j++) {
            (parent.codeBoxes.get(j)).setText("");
            (parent.codeBoxes.get(j)).setBackgroundResource(R.drawable.password_empty_bg);
        }
        // Replaces the shared handler with one bound to the calling thread's looper.
        parent.mainHandler = new Handler();
        parent.mainHandler.postDelayed(new ShowKeyboardRunnable(parent), 500L);
        parent.showToast(R.string.validate_error_tip);
    }

    public final void onException(Throwable throwable) {
        // In this path the dialog is closed early only for a detached fragment; otherwise it
        // closes after the reset below.
        if (!parent.isAdded()) {
            dialog.dismiss();
            return;
        }
        ((Vibrator) parent.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500L);
        parent.codeInput.setText("");
        for (int i = 0; i < parent.codeBoxes.size(); i++) {
            (parent.codeBoxes.get(i)).setText("");
            (parent.codeBoxes.get(i)).setBackgroundResource(R.drawable.password_empty_bg);
        }
        parent.mainHandler = new Handler();
        parent.mainHandler.postDelayed(new ShowKeyboardRunnable(parent), 500L);
        dialog.dismiss();
        parent.showToast("网络连接失败，请稍后重试");
    }

    public final void onSuccess(Object obj) {
        dialog.dismiss();
        parent.hideKeyboard();
        // Cancelled before the isAdded check, so the countdown stops even if the fragment has been
        // detached.
        parent.countDownTimer.cancel();
        if (!parent.isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mobile", parent.mobile);
        // These are the keys SetPasswordFragment reads; the code is the value ValidateCodeWatcher
        // assembled and the server accepted.
        bundle.putString("code", parent.code);

        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmenttransaction = parent.getActivity().getSupportFragmentManager().beginTransaction();
        // Uses the same hide-and-add pattern as StageOneCallback, which keeps this fragment in the
        // back stack beneath the password step.
        fragmenttransaction.hide(parent);
        fragmenttransaction.add(R.id.forget_pwd, fragment);
        fragmenttransaction.addToBackStack(null);
        fragmenttransaction.commitAllowingStateLoss();
    }
}
