/*
 * Negative-button handler for the send confirmation dialog that RecommendItemClickListener builds;
 * a click only dismisses the dialog, so nothing is sent.
 */
package com.zalmevia.im.activity.recommend;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final RecommendItemClickListener owner;

	CancelDialogListener(RecommendItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
