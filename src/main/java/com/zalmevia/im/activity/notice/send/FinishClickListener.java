/*
 * Click handler that closes the given send-notice activity by calling its finish() whenever the
 * attached view is clicked.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final SendNoticeActivity activity;

    FinishClickListener(SendNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
