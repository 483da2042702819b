/*
 * Top bar handler where left closes the selection activity and right does nothing.
 */
package com.zalmevia.im.activity.freecall;

import com.zalmevia.im.view.Topbar;

final class TopbarListener implements Topbar.OnTopbarClickListener {
	final CallClsUsrSelectActivity activity;
	
	TopbarListener(CallClsUsrSelectActivity activity) {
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
