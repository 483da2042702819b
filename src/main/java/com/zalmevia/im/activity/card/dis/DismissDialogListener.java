/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.zalmevia.im.activity.card.dis;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final DisCardActivity activity;

	DismissDialogListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
