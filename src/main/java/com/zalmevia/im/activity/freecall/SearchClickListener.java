/*
 * Opens the class and user search screen on top of the selection activity, which stays open
 * underneath.
 */
package com.zalmevia.im.activity.freecall;

import android.content.Intent;
import android.view.View;

import com.zalmevia.im.activity.freecall.search.CallClsUsrSearchActivity;

final class SearchClickListener implements View.OnClickListener {
	final CallClsUsrSelectActivity activity;
	
	SearchClickListener(CallClsUsrSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(activity, CallClsUsrSearchActivity.class);
		activity.startActivity(intent);
	}
}
