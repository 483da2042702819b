/*
 * Dialog choice that dismisses the dialog and closes the call screen. It then hands callPhone to
 * the system as a regular phone call.
 */
package com.zalmevia.im.activity.freecall;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DialOutClickListener implements DialogInterface.OnClickListener {
	final CallAudioConverseActivity activity;
	
	DialOutClickListener(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		activity.finish();
		// ACTION_CALL with a tel: URI places the call directly rather than opening the dialer,
		// which needs the CALL_PHONE permission.
		Intent intent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + activity.callPhone));
		activity.context.startActivity(intent);
	}
}
