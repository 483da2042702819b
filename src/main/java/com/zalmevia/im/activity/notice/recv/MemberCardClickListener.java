/*
 * When the attached view is clicked, opens the member card of the notice's sender, identified by
 * the notice's user id within its class id.
 */
package com.zalmevia.im.activity.notice.recv;

import android.view.View;

import com.zalmevia.im.activity.card.cls.ClsCardMemberCardActivity;

final class MemberCardClickListener implements View.OnClickListener {
	final CompleteNotificationActivity activity;
    MemberCardClickListener(CompleteNotificationActivity activity) {
      this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
      ClsCardMemberCardActivity.start(activity.context, activity.notice.usrId, activity.notice.clsId);
    }
}
