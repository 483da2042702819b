/*
 * Dialog button handler that dismisses the dialog first and then finishes the owning audio call
 * activity.
 */
package com.zalmevia.im.activity.freecall;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final CallAudioConverseActivity activity;
	
	CancelDialogListener(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		activity.finish();
	}
}
