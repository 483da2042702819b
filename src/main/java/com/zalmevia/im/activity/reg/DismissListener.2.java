package com.zalmevia.im.activity.reg;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    final CodeInputFragment fragment;

    DismissListener(CodeInputFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
