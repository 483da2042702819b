/*
 * Positive button of the code step's exit dialog; it leaves that step and returns to the
 * phone-number step.
 */
package com.zalmevia.im.activity.passwd;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
    final ValidateCodeFragment fragment;

    ConfirmExitListener(ValidateCodeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int i) {
        // The timer is stopped first so the countdown no longer updates the resend label of the
        // fragment being removed.
        fragment.countDownTimer.cancel();
        // Reverses the back-stack transaction added by StageOneCallback, which removes the code
        // fragment and shows the hidden phone fragment again.
        fragment.getActivity().getSupportFragmentManager().popBackStack();
        dialog.dismiss();
    }

}
