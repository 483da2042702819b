/*
 * Top bar listener for the discussion card: the left button closes the activity.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.view.Topbar.OnTopbarClickListener;

/**
 * 关闭群名片按钮
 */
final class TopbarCloseListener implements OnTopbarClickListener {
	final DisCardActivity activity;

	TopbarCloseListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		activity.finish();
	}

	/**
	 * The right button does nothing.
	 */
	@Override
	public final void onRightClick() {
		
	}
}
