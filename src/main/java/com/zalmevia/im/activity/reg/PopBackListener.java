package com.zalmevia.im.activity.reg;

import android.content.DialogInterface;

/**
 * Confirm button of the exit dialog. It finishes the whole registration activity.
 */
final class PopBackListener implements DialogInterface.OnClickListener{
    final CodeInputFragment fragment;

    PopBackListener(CodeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
