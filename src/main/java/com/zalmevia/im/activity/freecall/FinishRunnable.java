/*
 * Runnable that finishes the audio call activity when run.
 */
package com.zalmevia.im.activity.freecall;

final class FinishRunnable implements Runnable {
	final CallAudioConverseActivity activity;
	
	FinishRunnable(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.finish();
	}
}
