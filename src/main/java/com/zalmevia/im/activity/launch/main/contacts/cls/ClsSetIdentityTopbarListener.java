/*
 * Routes topbar clicks on ClsSetIdentityActvity: the left button finishes it without saving, and
 * the right button calls saveIdentity.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.zalmevia.im.view.Topbar;

final class ClsSetIdentityTopbarListener implements Topbar.OnTopbarClickListener {
    final ClsSetIdentityActvity activity;

    ClsSetIdentityTopbarListener(ClsSetIdentityActvity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public final void onRightClick() {
        this.activity.saveIdentity();
    }
}
