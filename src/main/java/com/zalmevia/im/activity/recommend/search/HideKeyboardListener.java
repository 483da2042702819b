/*
 * Hides the soft keyboard whenever the result list is touched. It uses the window token of the
 * focused view, or of the touched view when nothing has focus.
 */
package com.zalmevia.im.activity.recommend.search;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardListener implements View.OnTouchListener {

    final ContactSearchFragment fragment;

    HideKeyboardListener(final ContactSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View focus = fragment.getActivity().getCurrentFocus();
        imm.hideSoftInputFromWindow((focus != null ? focus : v).getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the event unconsumed, so the list still scrolls and reports item
        // clicks.
        return false;
    }

}
