/*
 * Opens the class and member picker, passing the editor's current class id and user ids so the
 * picker starts from that selection.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;

final class EditSelectClsClickListener implements View.OnClickListener {
    final SendClsNoticeEditActivity activity;

    EditSelectClsClickListener(SendClsNoticeEditActivity edit) {
        this.activity = edit;
    }

    @Override
    public final void onClick(View v) {
        SendClsNoticeSelectClsActivity.start(activity, activity.clsId, activity.clsUsrIds);
    }
}
