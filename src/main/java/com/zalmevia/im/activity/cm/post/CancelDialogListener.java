/*
 * Negative-button handler for the post delete confirmation; it only dismisses the dialog, so the
 * post stays and no request is sent.
 */
package com.zalmevia.im.activity.cm.post;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	final PostItemActionListener actionListener;

	CancelDialogListener(PostItemActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
