/*
 * Runnable that finishes the audio call activity whenever it is run or posted.
 */
package com.zalmevia.im.activity.freecall;

final class ExitRunnable implements Runnable {
	final CallAudioConverseActivity activity;
	
	ExitRunnable(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.finish();
	}
}
