/*
 * Topbar handler for the detail screen: the left button finishes the activity and the right button
 * does nothing.
 */
package com.zalmevia.im.activity.freecall.record;

import com.zalmevia.im.view.Topbar;

final class FreeCallDetailTopbarListener implements Topbar.OnTopbarClickListener {
    final FreeCallDetailActivity activity;

    FreeCallDetailTopbarListener(FreeCallDetailActivity activity) {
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
