/*
 * Performs the full scroll that ScrollToBottomListener posts, reaching the scroll view through the
 * listener's activity.
 */
package com.zalmevia.im.activity.notice.recv;

final class ScrollToBottomRunnable implements Runnable {
	final ScrollToBottomListener listener;

    ScrollToBottomRunnable(ScrollToBottomListener listener) {
      this.listener = listener;
    }

    @Override
    public final void run() {
      listener.activity.views.scrollView.fullScroll(130);
    };
}
