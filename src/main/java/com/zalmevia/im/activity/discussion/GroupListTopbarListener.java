/*
 * Top bar handler for GroupListActivity: the left button closes the screen and the right button
 * does nothing.
 */
package com.zalmevia.im.activity.discussion;

import com.zalmevia.im.view.Topbar;

final class GroupListTopbarListener implements Topbar.OnTopbarClickListener {

	final GroupListActivity activity;
	
	GroupListTopbarListener(final GroupListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onLeftClick() {
		activity.finish();
	}

	@Override
	public final void onRightClick() {
	}

}
