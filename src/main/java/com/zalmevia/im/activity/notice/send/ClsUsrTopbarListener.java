/*
 * Top bar handler for ClsUsrSelectActivity: the left button defers to the host's handleBack, and
 * the right button returns the current selection and closes the screen.
 */
package com.zalmevia.im.activity.notice.send;

import com.zalmevia.im.view.Topbar;

import java.util.List;

final class ClsUsrTopbarListener implements Topbar.OnTopbarClickListener {

    final ClsUsrSelectActivity host;

    ClsUsrTopbarListener(ClsUsrSelectActivity host){
        this.host = host;
    }

    @Override
    public final void onLeftClick() {
        host.handleBack();
    }

    @Override
    public final void onRightClick() {
		List<ContactItem> selectedItems = host.selectedUsers;
		// returnSelection runs before finish, so the selection is handed over while the activity
		// is still open.
		host.returnSelection();
        host.finish();
    }

}
