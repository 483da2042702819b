/*
 * Top-bar handler for the private chat settings screen: the left button finishes the activity and
 * the right button does nothing.
 */
package com.zalmevia.im.activity.card.friend;

import com.zalmevia.im.view.Topbar;

final class PrivateChatTopbarListener implements Topbar.OnTopbarClickListener {
    final PrivateChatInfoSettingActivity activity;
    PrivateChatTopbarListener(PrivateChatInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public final void onRightClick() {
    }
}
