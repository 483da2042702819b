package com.zalmevia.im.activity.freecall;

import android.content.DialogInterface;

final class ContinueDialogListener implements DialogInterface.OnClickListener {
	final CallAudioConverseActivity activity;
	
	ContinueDialogListener(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// Goes on with the call. It schedules the retry and hides the network prompt that the
		// Wi-Fi path of NetworkCallback shows.
		paramDialogInterface.dismiss();
		activity.scheduleRetry();
		activity.setNetworkPromptVisible(false);
	}
}
