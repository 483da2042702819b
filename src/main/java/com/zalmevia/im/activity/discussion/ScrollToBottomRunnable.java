/*
 * Runnable that scrolls DoDiscussActivity's imagesScrollView to its right end; FOCUS_RIGHT makes
 * fullScroll go to the end of a horizontal scroll.
 */
package com.zalmevia.im.activity.discussion;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable {

    final DoDiscussActivity activity;

    ScrollToBottomRunnable(final DoDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.imagesScrollView.fullScroll(View.FOCUS_RIGHT);
    }

}
