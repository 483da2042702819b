/*
 * Touch listener that hands every touch event to the list view's gestureDetector and reports the
 * event as consumed exactly when the detector does.
 */
package com.zalmevia.im.view;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewTouchListener
        implements android.view.View.OnTouchListener {

    final HorizontalListView listView;

    HorizontalListViewTouchListener(HorizontalListView view) {
        this.listView = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.listView.gestureDetector.onTouchEvent(motionEvent);
    }
}
