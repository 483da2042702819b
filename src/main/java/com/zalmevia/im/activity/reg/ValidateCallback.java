/*
 * Handles the stage-2 code check. A rejected code vibrates for 500 ms, empties the field and the
 * four boxes, and brings the keyboard back after 500 ms so the user can retype it. Success stops
 * the countdown and adds the password step over the hidden code step, passing along the phone
 * number and code. Network failures only show a toast.
 */
package com.zalmevia.im.activity.reg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;

import com.zalmevia.im.R;
import com.zalmevia.im.io.http.ApiClient;

final class ValidateCallback implements ApiClient.ResponseCallback {
    final CodeInputFragment owner;

    ValidateCallback(CodeInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int errorCode, Object errorMessage) {

        owner.progressDialog.dismiss();
        if (!owner.isAdded()) {
            return;
        }

        Vibrator vibrator = (Vibrator) owner.getActivity().getSystemService(
                Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);

        // Clearing codeInput also triggers CodeTextWatcher, which empties the boxes; the loop
        // below then resets them directly as well.
        owner.codeInput.setText("");
        for (int i = 0; i < owner.codeBoxes.size(); i++) {
            owner.codeBoxes.get(i).setText("");
            owner.codeBoxes.get(i).setBackgroundResource(
                    R.drawable.password_empty_bg);
        }

        // postDelayed runs ShowKeyboardRunnable 500 ms later on the looper of the thread that
        // created this Handler.
        owner.handler = new Handler();// Handler for editText getFocus to
        // show keyboard
        owner.handler.postDelayed(new ShowKeyboardRunnable(owner), 500);
        owner.showToast(R.string.validate_error_tip);
    }

    @Override
    public final void onSuccess(Object obj) {
        owner.progressDialog.dismiss();
        owner.hideKeyboard();
        // The countdown is stopped before the isAdded check, so it is stopped even when the method
        // returns early.
        owner.countdown.stop();
        if (!owner.isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mobile", owner.mobile);
        // The verified code and the number are bundled as arguments for RegisterStep3Fragment.
        bundle.putString("code", owner.code);//current step2
        RegisterStep3Fragment fragmentThree = new RegisterStep3Fragment();
        fragmentThree.setArguments(bundle);
        FragmentTransaction fragmentTransaction = owner.getActivity()
                .getSupportFragmentManager().beginTransaction();
        // Hides this step and uses the back stack, as the phone step does, so popping returns to
        // the code step.
        fragmentTransaction.hide(owner);
        fragmentTransaction.add(R.id.register, fragmentThree);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public final void onException(Throwable exception) {
        owner.progressDialog.dismiss();
        owner.showToast("网络连接失败，请稍后重试");
    }
}
