/*
 * Handles action bar clicks on the post screen: the left button closes the activity, while
 * right-button and title clicks do nothing.
 */
package com.zalmevia.im.activity.cm.post;

import com.zalmevia.im.view.ActionBar;

final class ActionBarFinishListener implements ActionBar.ActionBarListener {

	final CmPostActivity activity;

	ActionBarFinishListener(CmPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		activity.finish();
	}

	@Override
	public final void onRightClick() {}

	@Override
	public final void onTitleClick() {}
}
