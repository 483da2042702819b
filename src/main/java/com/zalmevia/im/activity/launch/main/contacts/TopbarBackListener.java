/*
 * Closes PhoneContactActivity when the top bar's left button is tapped; the right button does
 * nothing.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import com.zalmevia.im.view.Topbar;

final class TopbarBackListener implements Topbar.OnTopbarClickListener {

	final PhoneContactActivity activity;

	TopbarBackListener(PhoneContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
	}
}
