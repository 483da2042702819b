/*
 * Action bar listener for the class notice alert screen: the left button closes the activity,
 * while right-button and title clicks are ignored.
 */
package com.zalmevia.im.activity.notice.send2;

import com.zalmevia.im.view.ActionBar;

final class AlertActionBarListener implements ActionBar.ActionBarListener {
    final SendClsNoticeAlertActivity activity;

    AlertActionBarListener(SendClsNoticeAlertActivity activity) {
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
