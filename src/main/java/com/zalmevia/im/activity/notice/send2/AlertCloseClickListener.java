/*
 * Click listener that closes the alert activity it holds whenever its attached view is tapped; it
 * keeps no other state.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;

final class AlertCloseClickListener implements View.OnClickListener {

    final SendClsNoticeAlertActivity activity;

    AlertCloseClickListener(SendClsNoticeAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
