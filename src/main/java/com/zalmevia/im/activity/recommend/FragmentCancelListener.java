/*
 * Negative-button handler for the confirmation dialog that FragmentItemClickListener opens; a
 * click only dismisses the dialog and sends nothing.
 */
package com.zalmevia.im.activity.recommend;

import android.content.DialogInterface;

final class FragmentCancelListener implements DialogInterface.OnClickListener {
	final FragmentItemClickListener owner;

	FragmentCancelListener(FragmentItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
