/*
 * The left top-bar button asks before leaving through confirmExit. The right button runs
 * checkInput and either starts sending or shows the returned message as a toast.
 */
package com.zalmevia.im.activity.notice.send;

import android.text.TextUtils;

import com.zalmevia.im.view.Topbar;

final class TopbarActionListener implements Topbar.OnTopbarClickListener {

    final SendNoticeActivity activity;

    TopbarActionListener(SendNoticeActivity send_notice_activity) {
        super();
        activity = send_notice_activity;
    }

    @Override
    public void onLeftClick() {
        activity.confirmExit();
    }

    @Override
    public void onRightClick() {
        // checkInput also refreshes activity.content, including the image-only default text, which
        // sendNotice then posts.
        String s = activity.checkInput();
        if (TextUtils.isEmpty(s)) {
            SendNoticeActivity.startSending(activity);
        } else {
            activity.showToast(s);
        }
    }
}
