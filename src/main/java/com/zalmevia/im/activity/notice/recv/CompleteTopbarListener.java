/*
 * Routes the notice detail screen's top bar clicks: the left button closes the activity, and the
 * right one opens the class card for the class the shown notice belongs to.
 */
package com.zalmevia.im.activity.notice.recv;

import com.zalmevia.im.activity.card.cls.ClsCardActivity;
import com.zalmevia.im.view.Topbar;

final class CompleteTopbarListener implements Topbar.OnTopbarClickListener {
	final CompleteNotificationActivity activity;
    CompleteTopbarListener(CompleteNotificationActivity activity) {
      this.activity = activity;
    }
    
    @Override
    public final void onLeftClick() {
      this.activity.finish();
    }
    
    @Override
    public final void onRightClick() {
      ClsCardActivity.start(activity, activity.notice.clsId);
    }
}
