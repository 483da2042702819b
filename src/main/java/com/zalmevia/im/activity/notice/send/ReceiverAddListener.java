/*
 * Opens the receiver picker and passes in the previous selection. It opens a class list when there
 * is more than one class; otherwise it opens the member picker for the only class. onCreate
 * attaches this listener only when contacts is non-empty, so get(0) has an element.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;

final class ReceiverAddListener implements View.OnClickListener {

    final SendNoticeActivity activity;

    ReceiverAddListener(SendNoticeActivity send_notice_activity) {
        super();
        activity = send_notice_activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.contacts.size() > 1)
            ClassListActivity.start(activity, activity.contacts, activity.selectResult);
        else
            ClsUsrSelectActivity.start(activity, activity.contacts.get(0).getId(), activity.selectResult, true);
    }
}
