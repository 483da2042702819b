/*
 * LinearLayout that runs the normal touch handling and then always returns true, so it claims
 * every touch that reaches it and the touch does not pass back up to its parent.
 */
package com.zalmevia.im.activity.notice.send.select;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

final class ConsumeTouchLayout extends LinearLayout {
    final UserSelectFragment fragment;

    ConsumeTouchLayout(UserSelectFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
