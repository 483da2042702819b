/*
 * Dialog button listener that only dismisses the dialog it was called from. The held edit activity
 * is not touched, so the editor stays open.
 */
package com.zalmevia.im.activity.notice.send2;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SendClsNoticeEditActivity activity;

    DismissDialogListener(SendClsNoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
