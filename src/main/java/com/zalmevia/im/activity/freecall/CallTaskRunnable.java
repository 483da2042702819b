/*
 * Dials the audio activity's callPhone through the CallManager instance for its context.
 */
package com.zalmevia.im.activity.freecall;

import com.zalmevia.im.io.telephony.CallManager;

final class CallTaskRunnable implements Runnable {
	final CallAudioConverseActivity activity;
	
	CallTaskRunnable(CallAudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CallManager.getInstance(this.activity.context).dialCall(activity.callPhone);
	}
}
