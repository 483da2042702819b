/*
 * When run, scrolls the owning SendNoticeActivity's horizontal imageScroll view to its right end.
 * The owner must have created that view first.
 */
package com.zalmevia.im.activity.notice.send;

import android.widget.HorizontalScrollView;

final class ScrollToBottomRunnable implements Runnable {
  final SendNoticeActivity owner;

  ScrollToBottomRunnable(SendNoticeActivity o) {
    super();
    owner = o;
  }

  @Override
  public void run() {
    owner.imageScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
  }
}
