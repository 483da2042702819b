package com.zalmevia.im.activity.search;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard as soon as the user touches the fragment.
 */
final class HideKeyboardOnTouchListener implements View.OnTouchListener {

    /**
     * Creates a new instance.
     * 
     * @param fragment
     *            The {@code ContactSearchFragment} instance.
     */
    HideKeyboardOnTouchListener(final ContactSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The {@code ContactSearchFragment} instance.
     */
    final ContactSearchFragment fragment;

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        final Activity activity = fragment.getActivity();

        // Hide the keyboard
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        final View focus = activity.getCurrentFocus();
        inputMethodManager.hideSoftInputFromWindow((focus != null ? focus : view).getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        return false;
    }
}
