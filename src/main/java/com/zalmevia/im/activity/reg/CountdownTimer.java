/*
 * Drives the resend link's countdown for CodeInputFragment. Each tick shows the remaining whole
 * seconds in a faded color, and finishing restores the link's label and color and turns resending
 * on.
 */
package com.zalmevia.im.activity.reg;

import com.zalmevia.im.R;
import com.zalmevia.im.util.PeriodicTimer;

final class CountdownTimer extends PeriodicTimer {
    final CodeInputFragment owner;

    CountdownTimer(CodeInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        // Does nothing while the fragment's countdown field is null.
        if (owner.countdown != null) {
            owner.resendText.setText("重发验证码");
            owner.resendText.setTextColor(owner.getActivity().getResources().getColor(R.color.theme_color_blue));
            owner.resendEnabled = true;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Stops itself once the activity is gone or finishing, because the color lookup below
        // needs the activity.
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            this.stop();
            return;
        }
        if (owner.resendText != null) {
            // Integer division truncates the time, so 9500 ms remaining shows as 9.
            owner.resendText.setText(new StringBuilder("重发验证码").append("（").append((millisUntilFinished / 1000)).append("）").toString());
            owner.resendText.setTextColor(owner.getActivity().getResources().getColor(R.color.theme_color_blue_04alpha));
        }
    }
}
