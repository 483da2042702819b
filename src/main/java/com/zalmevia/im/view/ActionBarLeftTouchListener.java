/*
 * Touch handler that gives the action bar's left container pressed feedback: a faint translucent
 * tint on press, cleared on release or cancel, and no change while the left side is unavailable.
 */
package com.zalmevia.im.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ActionBarLeftTouchListener
        implements android.view.View.OnTouchListener {

    final ActionBar bar;

    ActionBarLeftTouchListener(ActionBar actionbar) {
        this.bar = actionbar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!bar.isLeftUnavailable()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                bar.leftContainer.setBackgroundColor(Color.parseColor("#05000000"));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                bar.leftContainer.setBackgroundDrawable(null);
            }
        }
        // Returning false leaves the event unconsumed, so the view's click listener still receives
        // the tap after the tint is shown.
        return false;
    }
}
