/*
 * Sixty-second countdown for the resend label on the code step, ticking once per second. Each tick
 * shows the remaining seconds in a faded colour. On finish, the label returns to its plain text in
 * full colour and resendEnabled is set, so ResendListener accepts taps.
 */
package com.zalmevia.im.activity.passwd;

import android.os.CountDownTimer;

import com.zalmevia.im.R;

final class ResendCountDownTimer extends CountDownTimer {
    final ValidateCodeFragment fragment;

    ResendCountDownTimer(ValidateCodeFragment fragment) {
        super(60000L, 1000L);
        this.fragment = fragment;
    }

    public final void onFinish() {
        if (fragment.countDownTimer != null) {
            fragment.resendButton.setText("重发验证码");
            // The colour lookup needs the activity, so it is skipped once the fragment is
            // detached.
            if (fragment.isAdded()) {
                fragment.resendButton.setTextColor(fragment.getActivity().getResources().getColor(
                        R.color.theme_color_blue));
            }
            fragment.resendEnabled = true;
        }
    }

    public final void onTick(long l) {
        if (fragment.resendButton != null) {
            // Remaining milliseconds become whole seconds by integer division; for example, 59400
            // ms shows 59.
            fragment.resendButton.setText((new StringBuilder("重发验证码（")).append(l / 1000L).append("）").toString());
            if (fragment.isAdded()) {
                fragment.resendButton.setTextColor(fragment.getActivity().getResources()
                        .getColor(R.color.theme_color_blue_04alpha));
            }
        }
    }
}
