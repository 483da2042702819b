/*
 * Handles the notice list screen's top bar: left closes the activity, and right opens the class
 * card for the class id the activity read from its launch intent.
 */
package com.zalmevia.im.activity.notice.recv;

import com.zalmevia.im.activity.card.cls.ClsCardActivity;
import com.zalmevia.im.view.Topbar;

final class MainTopbarListener implements Topbar.OnTopbarClickListener {
    final NoticeMainActivity activity;

    MainTopbarListener(NoticeMainActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
      activity.finish();
    }

    @Override
    public final void onRightClick() {
      ClsCardActivity.start(activity, activity.classId);
    }
}
