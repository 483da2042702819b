/*
 * Action bar handler for the class list screen: the left button closes the screen, while the right
 * button and title taps do nothing.
 */
package com.zalmevia.im.activity.notice.send2;

import com.zalmevia.im.view.ActionBar;

final class SelectClsActionBarListener implements ActionBar.ActionBarListener {

    final SendClsNoticeSelectClsActivity activity;

    SelectClsActionBarListener(SendClsNoticeSelectClsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }

    @Override
    public final void onRightClick() {
    }

    @Override
    public final void onTitleClick() {
    }


}
