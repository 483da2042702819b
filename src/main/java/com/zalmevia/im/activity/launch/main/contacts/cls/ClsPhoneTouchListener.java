/*
 * Hides the soft keyboard whenever the view it is attached to is touched.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.view.MotionEvent;
import android.view.View;

final class ClsPhoneTouchListener implements View.OnTouchListener {

    final ClsPhoneActvity activity;

    ClsPhoneTouchListener(ClsPhoneActvity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        // Returning false leaves the touch unconsumed, so scrolling and clicks still reach the
        // view.
        return false;
    }

}
