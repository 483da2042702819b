/*
 * Click handler that closes the class and user selection activity.
 */
package com.zalmevia.im.activity.freecall;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final CallClsUsrSelectActivity activity;
	
	FinishClickListener(CallClsUsrSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
