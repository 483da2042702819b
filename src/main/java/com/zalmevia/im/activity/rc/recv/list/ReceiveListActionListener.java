/*
 * Handles the list screen's action bar: the back button finishes the activity, while right and
 * title taps are ignored.
 */
package com.zalmevia.im.activity.rc.recv.list;

import com.zalmevia.im.view.ActionBar;

final class ReceiveListActionListener implements ActionBar.ActionBarListener {
    final RcReceiveListActivity owner;

    ReceiveListActionListener(RcReceiveListActivity rcreceivelistactivity) {
        owner = rcreceivelistactivity;
    }

    public final void onLeftClick() {
        owner.finish();
    }

    public final void onRightClick() {
    }

    public final void onTitleClick() {
    }
}
