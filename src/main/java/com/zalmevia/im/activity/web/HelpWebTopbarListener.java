/*
 * Handles the HelpWebActivity top bar: the left button finishes the activity, and the right one
 * opens FeedBackActivity on top of it, so the help page stays in the back stack.
 */
package com.zalmevia.im.activity.web;

import android.content.Intent;

import com.zalmevia.im.activity.setting.FeedBackActivity;
import com.zalmevia.im.view.Topbar;

final class HelpWebTopbarListener implements Topbar.OnTopbarClickListener {
	
	final HelpWebActivity activity;
	
	
	
	HelpWebTopbarListener(HelpWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		this.activity.finish();
	}

	@Override
	public void onRightClick() {
		Intent intent = new Intent(this.activity, FeedBackActivity.class);
		this.activity.startActivity(intent);
	}
}
