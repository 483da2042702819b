/*
 * Click handler that only finishes DoDiscussActivity, closing the screen with no other step.
 */
package com.zalmevia.im.activity.discussion;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final DoDiscussActivity activity;

    FinishClickListener(final DoDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
