/*
 * Handles the positive button of the exit dialog built in confirmExit: it closes the send screen
 * without sending anything.
 */
package com.zalmevia.im.activity.notice.send;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    final SendNoticeActivity activity;

    FinishOnClickListener(SendNoticeActivity send_notice_activity) {
        super();
        activity = send_notice_activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
