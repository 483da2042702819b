/*
 * Confirm button of the class-switch dialog: it closes the dialog and opens ClsUsrSelectActivity
 * for the newly tapped class with a null selection, so nothing picked in the previous class is
 * carried over.
 */
package com.zalmevia.im.activity.notice.send;

import android.content.DialogInterface;

final class ResendConfirmListener implements DialogInterface.OnClickListener {

    final ClassListItemClickListener host;
    final String clsId;

    ResendConfirmListener(ClassListItemClickListener host,String clsId){
        this.host = host;
        this.clsId = clsId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // host.host is the ClassListActivity, which serves as the starting context.
        ClsUsrSelectActivity.start(host.host, clsId, null, false);
    }

}
