/*
 * Closes the menu when anything in the content panel is touched. It returns false so the touch is
 * not consumed, and the panel still handles it as usual.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.view.MotionEvent;
import android.view.View;

final class ContentTouchListener implements View.OnTouchListener {
	final CrossActivity activity;

	ContentTouchListener(CrossActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.closeTips();
		return false;
	}
}
