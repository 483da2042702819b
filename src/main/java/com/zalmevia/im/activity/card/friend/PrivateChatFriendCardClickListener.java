/*
 * On click, opens the friend card for the private chat's target user with FromSource.UNKNOWN as
 * the entry source.
 */
package com.zalmevia.im.activity.card.friend;

import android.view.View;

final class PrivateChatFriendCardClickListener implements View.OnClickListener {
    final PrivateChatInfoSettingActivity activity;
    PrivateChatFriendCardClickListener(PrivateChatInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        FriendCardActivity.start(this.activity.activity, this.activity.targetId,
                FriendCardActivity.FromSource.UNKNOWN);
    }
}
