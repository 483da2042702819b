/*
 * Routes action-bar taps on the report detail screen: back closes the activity, the title opens
 * the card for the report's clsId, and the right button does nothing.
 */
package com.zalmevia.im.activity.rc.recv.detail;

import com.zalmevia.im.activity.card.cls.ClsCardActivity;
import com.zalmevia.im.view.ActionBar;

final class ReceiveDetailActionListener implements ActionBar.ActionBarListener {
    final RcReceiveDetailActivity owner;

    ReceiveDetailActionListener(RcReceiveDetailActivity rcreceivedetailactivity) {
        owner = rcreceivedetailactivity;
    }

    public final void onLeftClick() {
        owner.finish();
    }

    public final void onRightClick() {
    }

    public final void onTitleClick() {
        // The activity attaches this listener only in the branch where message was found, so
        // message is non-null here.
        ClsCardActivity.start(owner.context, owner.message.clsId);
    }
}
