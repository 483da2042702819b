/*
 * Touch listener that hides the soft keyboard of the fragment's activity when a touch reaches it,
 * then lets the touch continue.
 */
package com.zalmevia.im.activity.support;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnTouchListener implements View.OnTouchListener {
	final IndexFragment fragment;

	HideKeyboardOnTouchListener(IndexFragment indexFragment) {
		this.fragment = indexFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager.isActive() && fragment.getActivity().getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it.
		return false;
	}
}
