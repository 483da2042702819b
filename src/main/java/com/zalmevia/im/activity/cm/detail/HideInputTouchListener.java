/*
 * Collapses the input panel whenever the topic list is touched.
 */
package com.zalmevia.im.activity.cm.detail;

import android.view.MotionEvent;
import android.view.View;

final class HideInputTouchListener implements View.OnTouchListener {

    final CmDetailActivity activity;

    HideInputTouchListener(CmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        activity.hideInputPanel();
        // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
        // still get clicks.
        return false;
    }

}
