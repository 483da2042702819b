/*
 * Connects the top bar to UserLocationSettingActivity: the left button finishes the activity and
 * the right button does nothing.
 */
package com.zalmevia.im.activity.setting.loc;

import com.zalmevia.im.view.Topbar;

final class TopbarClickListener implements Topbar.OnTopbarClickListener {

    final UserLocationSettingActivity activity;

    TopbarClickListener(UserLocationSettingActivity activity) {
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
