/*
 * Runs on every touch of the outer scroll view. It re-enables interception for the text box's
 * parent and hides the soft keyboard. It then shows the stretch widget, sets the hint
 * KeyboardLayoutListener uses for the unshrunk view, and scrolls to the end (130 is
 * View.FOCUS_DOWN). Returning false lets the scroll view still handle the touch.
 */
package com.zalmevia.im.activity.notice.send;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

final class ScrollTouchListener implements View.OnTouchListener {

    final SendNoticeActivity activity;

    ScrollTouchListener(SendNoticeActivity send_notice_activity) {
        super();
        activity = send_notice_activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.contentEdit.getParent().requestDisallowInterceptTouchEvent(false);
        // The window token comes from the focused view, or from the touched view when nothing has
        // focus.
        View focus = activity.getCurrentFocus();
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((focus != null ? focus : view).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        activity.stretchWidget.setVisibility(View.VISIBLE);
        activity.contentEdit.setHint("\u70B9\u51FB\u8F93\u5165\u6587\u5B57...");
        ((ScrollView)view).fullScroll(130);
        return false;
    }
}
