/*
 * Click handler for the second header tab: launches the class post screen for the activity's
 * classId.
 */
package com.zalmevia.im.activity.cm.main;

import android.view.View;

import com.zalmevia.im.activity.cm.post.CmPostActivity;

final class PostClickListener implements View.OnClickListener {
	final CmMainActivity activity;
	
	PostClickListener(CmMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CmPostActivity.launch(activity, activity.classId);
	}
}
