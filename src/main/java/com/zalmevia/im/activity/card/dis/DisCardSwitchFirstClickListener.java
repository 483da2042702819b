/*
 * Click handler that switches the owning DisCardActivity to tab index 0.
 */
package com.zalmevia.im.activity.card.dis;

import android.view.View;

/**
 * 第一状态按钮
 */
final class DisCardSwitchFirstClickListener implements View.OnClickListener {
	final DisCardActivity activity;

	DisCardSwitchFirstClickListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DisCardActivity.switchTab(activity, 0);
	}
}
