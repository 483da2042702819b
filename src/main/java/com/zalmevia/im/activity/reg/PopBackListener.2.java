package com.zalmevia.im.activity.reg;

import android.content.DialogInterface;

final class PopBackListener implements DialogInterface.OnClickListener {

    final CodeInputFragment fragment;

    PopBackListener(CodeInputFragment fragment){
        this.fragment =fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.countdown.cancel();
        fragment.getActivity().getSupportFragmentManager().popBackStack();
        dialog.dismiss();
    }
}
