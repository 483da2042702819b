/*
 * Dialog button handler that dismisses the dialog before finishing the owning audio call activity.
 */
package com.zalmevia.im.activity.freecall;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
	final CallAudioConverseActivity activity;

	FinishDialogListener(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		activity.finish();
	}
}
