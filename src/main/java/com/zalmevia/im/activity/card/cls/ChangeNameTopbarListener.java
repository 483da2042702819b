/*
 * Routes the rename screen's top bar: the left button closes it without saving, and the right
 * button starts the rename through the activity's renameClsUsr.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.view.Topbar;

final class ChangeNameTopbarListener implements Topbar.OnTopbarClickListener {
    final ClsCardChangeSelfNameActivity activity;

    ChangeNameTopbarListener(ClsCardChangeSelfNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public final void onRightClick() {
        this.activity.renameClsUsr();
    }
}
