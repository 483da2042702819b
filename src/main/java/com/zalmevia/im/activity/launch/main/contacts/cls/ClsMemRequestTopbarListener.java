/*
 * Closes the member request screen when the top bar's left button is tapped; the right button does
 * nothing.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.zalmevia.im.view.Topbar;

final class ClsMemRequestTopbarListener implements Topbar.OnTopbarClickListener {

    final ClsMemRequestActivity activity;

    ClsMemRequestTopbarListener(ClsMemRequestActivity activity) {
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
