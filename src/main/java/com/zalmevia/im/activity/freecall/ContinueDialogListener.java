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
		// Goes on with the call off Wi-Fi. It schedules the retry and shows the prompt that
		// advises Wi-Fi, which the Wi-Fi path of NetworkCallback hides.
		paramDialogInterface.dismiss();
		activity.scheduleRetry();
		activity.setNetworkPromptHidden(false);
	}
}
