/*
 * Lets a tap on the cross image close the menu through CrossActivity.closeTips. closeTips ignores
 * the tap while an animation is running.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.view.View;

final class ActivityCloseClickListener implements View.OnClickListener {
	final CrossActivity activity;

	ActivityCloseClickListener(CrossActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.closeTips();
	}
}
