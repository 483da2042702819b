/*
 * Click handler for the first header tab: opens the class message screen for the activity's
 * classId.
 */
package com.zalmevia.im.activity.cm.main;

import android.view.View;

import com.zalmevia.im.activity.cm.msg.CmMessageActivity;

final class MessageClickListener implements View.OnClickListener {
	final CmMainActivity activity;
	
	MessageClickListener(CmMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		CmMessageActivity.start(activity, activity.classId);
	}
}
