/*
 * Top bar handler for the class list screen: the left button closes the screen and the right
 * button does nothing.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.zalmevia.im.view.Topbar;

final class ClsListTopbarListener implements Topbar.OnTopbarClickListener {
    final ClsListActivity activity;

    ClsListTopbarListener(ClsListActivity clsList) {
        this.activity = clsList;
    }

    @Override
    public final void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public final void onRightClick() {
    }
}
