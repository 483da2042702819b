/*
 * Wires the detail screen's action bar: the left button closes the activity, while taps on the
 * title and on the right button do nothing.
 */
package com.zalmevia.im.activity.cm.detail;

import com.zalmevia.im.view.ActionBar;

final class DetailActionBarListener implements ActionBar.ActionBarListener {

    final CmDetailActivity activity;

    DetailActionBarListener(CmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onTitleClick() {
    }

    @Override
    public final void onRightClick() {
    }

}
