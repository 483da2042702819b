/*
 * Confirm button of the class card's quit dialog. It shows the loading dialog before calling
 * requestQuitCls, because the reply callbacks dismiss it; then it closes the confirm dialog.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class DismissClsConfirmListener implements DialogInterface.OnClickListener {
    final ClsCardActivity activity;

    DismissClsConfirmListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.loadingDialog.show();
        ClsCardActivity.requestQuitCls(this.activity);
        dialogInterface.dismiss();
    }
}
