/*
 * Calls the fragment's hideKeyboard on every touch and returns false, so the event is not consumed
 * and the view still scrolls and handles clicks normally.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardHideTouchListener implements View.OnTouchListener {
    final SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment;
    KeyboardHideTouchListener(SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.hideKeyboard();
        return false;
    }
}
