/*
 * Asks the text box's parent to stop intercepting touches so the box scrolls its own text;
 * ScrollTouchListener undoes this, and returning false leaves the event to the box.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements View.OnTouchListener {

    final SendNoticeActivity activity;

    EditTouchListener(SendNoticeActivity send_notice_activity) {
        super();
        activity = send_notice_activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
