/*
 * Action bar handler for the user selection screen: the left button acts as back, and a title tap
 * confirms the selection.
 */
package com.zalmevia.im.activity.notice.send2;

import com.zalmevia.im.view.ActionBar;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class UsrActionBarListener implements ActionBar.ActionBarListener {

    final SendClsNoticeSelectClsUsrActivity activity;

    UsrActionBarListener(SendClsNoticeSelectClsUsrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.onBackPressed();
    }

    @Override
    public final void onRightClick() {

    }

    @Override
    public final void onTitleClick() {
        // Merges the ids from every category into one list, skipping null sets and keeping
        // repeats. It then hands the list with the current class id to setSelectResult before
        // finish() closes the screen.
        List<String> userIds = new LinkedList<>();
        for (SendClsNoticeSelectClsUsrActivity.UsrCategory category :
                activity.selectController.usrSelection.keySet()) {
            Set<String> ids = activity.selectController.usrSelection.get(category);
            if (ids != null) {
                userIds.addAll(ids);
            }
        }
        SendClsNoticeSelectClsUsrActivity.setSelectResult(activity,
                activity.selectData.contactClass.getId(), userIds);
        activity.finish();
    }
}
