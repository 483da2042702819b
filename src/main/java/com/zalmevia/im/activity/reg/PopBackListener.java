package com.zalmevia.im.activity.reg;

import android.content.DialogInterface;

/**
 * Confirm button of the exit dialog. It stops the resend countdown and goes back to the phone
 * step, where registration starts over with the number kept.
 */
final class PopBackListener implements DialogInterface.OnClickListener{
    final CodeInputFragment fragment;

    PopBackListener(CodeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.countdown.stop();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
        dialog.dismiss();
    }
}
