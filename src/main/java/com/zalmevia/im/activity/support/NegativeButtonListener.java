/*
 * Click handler for the alert's negative button that passes the dialog and BUTTON_NEGATIVE to the
 * builder's negative listener.
 */
package com.zalmevia.im.activity.support;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {

	final Dialogs.SimpleAlertDialog dialog;
	final Dialogs.SimpleAlertDialog.AlertDialogBuilder builder;

	NegativeButtonListener(Dialogs.SimpleAlertDialog.AlertDialogBuilder builder, Dialogs.SimpleAlertDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so a later change on the builder takes effect.
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
