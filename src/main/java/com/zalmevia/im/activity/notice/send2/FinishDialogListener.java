/*
 * Dialog button listener that closes the whole edit activity, whichever button was pressed, unlike
 * DismissDialogListener, which only dismisses the dialog.
 */
package com.zalmevia.im.activity.notice.send2;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final SendClsNoticeEditActivity activity;

    FinishDialogListener(SendClsNoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
