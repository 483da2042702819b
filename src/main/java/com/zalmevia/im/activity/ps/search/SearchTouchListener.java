/*
 * Hides the soft keyboard whenever the watched view is touched.
 */
package com.zalmevia.im.activity.ps.search;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
    final PsSearchResultFragment owner;

    SearchTouchListener(PsSearchResultFragment psSearchResultFragment) {
        owner = psSearchResultFragment;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        owner.hideKeyboard();
        // Returning false leaves the event unconsumed, so scrolling and clicks still reach the
        // view.
        return false;
    }
}
