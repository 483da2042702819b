/*
 * Closes the phone contact picker when the top bar's left button is tapped; the right button does
 * nothing.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.zalmevia.im.view.Topbar;

final class ClsPhoneTopbarListener implements Topbar.OnTopbarClickListener {

    final ClsPhoneActvity activity;

    ClsPhoneTopbarListener(ClsPhoneActvity activity) {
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
