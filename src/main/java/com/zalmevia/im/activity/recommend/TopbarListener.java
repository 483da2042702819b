package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.view.Topbar;

/**
 * Topbar handler for RecommendActivity: the left button acts as the back key, and the right button
 * does nothing.
 */
final class TopbarListener implements Topbar.OnTopbarClickListener {
	final RecommendActivity activity;

	TopbarListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		activity.onBackPressed();
	}

	@Override
	public final void onRightClick() {
	}
}
