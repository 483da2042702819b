/*
 * Keeps the action bar's confirm button in step with the selection by summing the selected ids
 * over all user categories each time it is refreshed.
 */
package com.zalmevia.im.activity.notice.send2;

import java.util.Map;
import java.util.Set;

final class SelectCountListener implements
        SendClsNoticeSelectClsUsrActivity.SelectController.Refreshable {

    final SendClsNoticeSelectClsUsrActivity activity;

    SelectCountListener(SendClsNoticeSelectClsUsrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void refresh() {
        int count = 0;
        Map<SendClsNoticeSelectClsUsrActivity.UsrCategory, Set<String>> selected =
                activity.selectController.usrSelection;
        for (SendClsNoticeSelectClsUsrActivity.UsrCategory category : selected.keySet()) {
            Set<String> ids = selected.get(category);
            if (ids != null) {
                count += ids.size();
            }
        }

        // With nothing selected the button is disabled and its text is left as it was. Otherwise
        // it is enabled and shows the total, so 2 teachers and 3 students give 确定(5).
        if (count == 0) {
            activity.selectController.actionBar.setRightDisable(true);
        } else {
            activity.selectController.actionBar.setRightDisable(false);
            activity.selectController.actionBar.setRightText(String.format("确定(%d)", count));
        }
    }

}
