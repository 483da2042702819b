/*
 * Maps DoDiscussActivity's top bar: the left button runs goBack and the right button runs
 * createDiscuss to create the discussion.
 */
package com.zalmevia.im.activity.discussion;

import com.zalmevia.im.view.Topbar;

final class DoDiscussTopbarListener implements Topbar.OnTopbarClickListener {

	
	final DoDiscussActivity activity;
	
	DoDiscussTopbarListener(final DoDiscussActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onLeftClick() {
		activity.goBack();
	}

	@Override
	public final void onRightClick() {
		activity.createDiscuss();
	}

}
