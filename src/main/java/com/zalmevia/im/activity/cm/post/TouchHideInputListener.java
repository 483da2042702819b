/*
 * Hides the reply panel on any touch of the list and returns false, so the list still handles the
 * event as usual.
 */
package com.zalmevia.im.activity.cm.post;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideInputListener implements View.OnTouchListener {

	final CmPostActivity activity;

	TouchHideInputListener(CmPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.hideReplyInput();
		return false;
	}

}
