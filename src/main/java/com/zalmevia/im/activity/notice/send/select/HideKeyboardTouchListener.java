/*
 * Touch listener that hides the soft keyboard from whichever view holds focus in the fragment's
 * activity. It then returns false, so the list still scrolls and handles clicks normally. When no
 * view has focus, nothing is hidden.
 */
package com.zalmevia.im.activity.notice.send.select;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    final UserSelectFragment fragment;

    HideKeyboardTouchListener(UserSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View focus = this.fragment.getActivity().getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }
}
