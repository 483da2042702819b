/*
 * Click handler for the class icon: opens the class card screen for the activity's classId, read
 * at click time.
 */
package com.zalmevia.im.activity.cm.main;

import android.view.View;

import com.zalmevia.im.activity.card.cls.ClsCardActivity;

final class ClassCardClickListener implements View.OnClickListener {
	final CmMainActivity activity;
	
	ClassCardClickListener(CmMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ClsCardActivity.start(activity, activity.classId);
	}
}
