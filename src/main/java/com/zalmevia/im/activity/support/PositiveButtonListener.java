/*
 * Click handler for the alert's positive button that passes the dialog and BUTTON_POSITIVE to the
 * builder's positive listener.
 */
package com.zalmevia.im.activity.support;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {

	final Dialogs.SimpleAlertDialog dialog;
	final Dialogs.SimpleAlertDialog.AlertDialogBuilder builder;

	PositiveButtonListener(Dialogs.SimpleAlertDialog.AlertDialogBuilder builder, Dialogs.SimpleAlertDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The listener is read at click time, so a later change on the builder takes effect.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
