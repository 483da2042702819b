/*
 * Cancel button of the class-switch dialog: it only closes the dialog, so the earlier selection
 * and the class list screen stay as they were.
 */
package com.zalmevia.im.activity.notice.send;

import android.content.DialogInterface;

final class ResendCancelListener implements DialogInterface.OnClickListener {

    final ClassListItemClickListener host;

    ResendCancelListener(ClassListItemClickListener host){
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
