package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.view.Topbar;

/**
 * The left button closes the name editor. The right button saves the name through
 * EditClsNameActivity.submitName.
 */
final class ClsNameTopbarListener implements Topbar.OnTopbarClickListener {
    final EditClsNameActivity activity;

    ClsNameTopbarListener(EditClsNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {
        EditClsNameActivity.submitName(activity);
    }
}
