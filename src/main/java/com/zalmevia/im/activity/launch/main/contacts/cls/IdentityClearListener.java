/*
 * Empties the identity field of ClsSetIdentityActvity when its clear button is tapped, and Android
 * then passes the change to the field's text watcher.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.view.View;

final class IdentityClearListener implements View.OnClickListener {
	final ClsSetIdentityActvity activity;

	IdentityClearListener(ClsSetIdentityActvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.identityEdit.setText("");
	}
}
