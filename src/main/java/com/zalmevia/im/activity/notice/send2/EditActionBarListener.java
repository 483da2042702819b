/*
 * Routes action bar clicks on the notice editor: the left button goes through the activity's back
 * handling, the title triggers sending, and the right button does nothing.
 */
package com.zalmevia.im.activity.notice.send2;

import com.zalmevia.im.view.ActionBar;

final class EditActionBarListener implements ActionBar.ActionBarListener {
    final SendClsNoticeEditActivity activity;

    EditActionBarListener(SendClsNoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onRightClick() {
        //do nothing
    }

    @Override
    public final void onTitleClick() {
        activity.sendNotice();
    }
}
