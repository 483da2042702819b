/*
 * Hides the soft keyboard whenever the class list is touched while a view in the activity has
 * focus. It returns false, so the touch still reaches the list for scrolling and taps.
 */
package com.zalmevia.im.activity.discussion;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {

	final ClassListFragment fragment;
	
	HideKeyboardTouchListener(final ClassListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		final InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragment.getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

}
