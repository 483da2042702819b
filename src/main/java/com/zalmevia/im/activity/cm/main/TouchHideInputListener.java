/*
 * Hides the comment input on any touch on the list; returning false lets the list still scroll and
 * take clicks.
 */
package com.zalmevia.im.activity.cm.main;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideInputListener implements View.OnTouchListener {
	final CmMainActivity activity;
	
	TouchHideInputListener(CmMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideInput();
		
		return false;
	}
}
