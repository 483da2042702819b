/*
 * Top bar of the class card editor: the left button closes the activity and the right button does
 * nothing.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.view.Topbar;

final class ClsCardTopbarListener implements Topbar.OnTopbarClickListener {
    final EditClsCardActivity activity;

    ClsCardTopbarListener(EditClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {

    }
}
