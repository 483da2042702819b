/*
 * On click, starts StartDiscussActivity with the private chat's target user id. That user then
 * appears as a fixed member in the new discussion's member list.
 */
package com.zalmevia.im.activity.card.friend;

import android.view.View;

final class PrivateChatStartDiscussClickListener implements
        View.OnClickListener {
    final PrivateChatInfoSettingActivity activity;
    PrivateChatStartDiscussClickListener(PrivateChatInfoSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View arg0) {
        StartDiscussActivity.start(this.activity, this.activity.targetId);
    }
}
