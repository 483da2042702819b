/*
 * Closes the class member list when the top bar's left button is tapped; the right button does
 * nothing.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.zalmevia.im.view.Topbar;

final class ClsMemListTopbarListener implements Topbar.OnTopbarClickListener {

    final ClsMemListActivity activity;

    ClsMemListTopbarListener(ClsMemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {

    }

}
