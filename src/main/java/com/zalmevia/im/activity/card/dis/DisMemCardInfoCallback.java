/*
 * Callback for fetching a stranger's profile for DisMemCardActivity: on success it stores the
 * returned UserInfo as the card's contact and redraws.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.contacts.model.UserInfo;

final class DisMemCardInfoCallback implements Callback {
	final DisMemCardActivity activity;

	DisMemCardInfoCallback(DisMemCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Object t) {
		Void v = (Void) t;
		if (v != null) {
			activity.showToast(v.toString());
		}
	}

	@Override
	public final void onSuccess(Object t) {
		UserInfo contactInfo = (UserInfo) t;
		// contact is set before refreshCardView, which finishes the screen if it is still null.
		activity.contact = contactInfo;
		activity.refreshCardView();
	}
}
