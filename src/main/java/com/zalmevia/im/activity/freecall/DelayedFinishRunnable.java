/*
 * Finishes the activity owned by the given HangupListener. That listener posts it one second after
 * hanging up.
 */
package com.zalmevia.im.activity.freecall;

final class DelayedFinishRunnable implements Runnable {
	final HangupListener listener;
	
	DelayedFinishRunnable(HangupListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.activity.finish();
	}
}
