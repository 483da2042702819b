/*
 * Runs on every global layout of the content scroll view and compares its visible bottom edge with
 * the first one seen. That baseline is kept in the activity's baselineBottom, which starts at
 * Integer.MIN_VALUE as its unset marker. When the view has shrunk, it scrolls to the stretch
 * widget's bottom and sets one hint on the text box. Otherwise it scrolls back to the top and sets
 * the other hint.
 */
package com.zalmevia.im.activity.notice.send;

import android.graphics.Rect;

import com.zalmevia.im.R;

final class KeyboardLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    final SendNoticeActivity activity;

    KeyboardLayoutListener(SendNoticeActivity send_notice_activity) {
        super();
        activity = send_notice_activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        activity.contentScroll.getGlobalVisibleRect(rect);
        // The first layout records the baseline; a clearly smaller bottom means the soft keyboard is shown
        if (activity.baselineBottom == 0x80000000) {
            activity.baselineBottom = rect.bottom;
        } else
            if (rect.bottom < activity.baselineBottom - 100) {
                int i = activity.findViewById(R.id.stretch_wedget).getBottom();
                activity.contentScroll.scrollTo(0, i);
                activity.contentEdit.setHint("\u8BF7\u8F93\u5165\u6587\u5B57...");
            } else {
                activity.contentScroll.scrollTo(0, 0);
                activity.contentEdit.setHint("\u70B9\u51FB\u8F93\u5165\u6587\u5B57...");
            }
    }
}
