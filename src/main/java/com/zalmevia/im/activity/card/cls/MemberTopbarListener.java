/*
 * Top bar of the member list screen: the left button closes the screen, and the right button does
 * nothing.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.view.Topbar;

final class MemberTopbarListener implements Topbar.OnTopbarClickListener {
    final ClsCardMemberActivity activity;

    MemberTopbarListener(ClsCardMemberActivity activity) {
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
