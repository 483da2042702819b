/*
 * On click, posts ScrollToBottomRunnable to the activity's scroll view, so the full scroll runs
 * after the click handler returns.
 */
package com.zalmevia.im.activity.notice.recv;

import android.view.View;

final class ScrollToBottomListener implements View.OnClickListener {
	final CompleteNotificationActivity activity;
    ScrollToBottomListener(CompleteNotificationActivity activity) {
      this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
      activity.views.scrollView.post(new ScrollToBottomRunnable(this));
    }
}
