/*
 * Click handler that switches the owning DisCardActivity to tab index 1.
 */
package com.zalmevia.im.activity.card.dis;

import android.view.View;

final class DisCardSwitchSecondClickListener implements View.OnClickListener {
	final DisCardActivity activity;

	DisCardSwitchSecondClickListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DisCardActivity.switchTab(activity, 1);
	}
}
