/*
 * Moves the call timer on by one second and formats it for display. Seconds roll into minutes and
 * minutes into hours. The string is sent to the activity's handler, which sets the text on that
 * handler's thread.
 */
package com.zalmevia.im.activity.freecall;

import android.os.Message;

final class TimerTickRunnable implements Runnable {
	final CallAudioConverseActivity activity;
	
	TimerTickRunnable(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Message msg = new Message();
		this.activity.buffer = new StringBuffer();
		this.activity.seconds++;
		if (this.activity.seconds >= 60) {
			this.activity.minutes++;
			activity.seconds = 0;
		}
		if (this.activity.minutes >= 60) {
			this.activity.hours++;
			activity.minutes = 0;
		}
		// Hours appear only when non-zero. For example, 1 h 2 min 5 s gives "01:02:05", and 3 min
		// 7 s gives "03:07".
		if (this.activity.hours != 0) {
			if (this.activity.hours < 10)
				activity.buffer.append(0);
			activity.buffer.append(this.activity.hours);
			activity.buffer.append(":");
		}
		if (this.activity.minutes < 10)
			activity.buffer.append(0);
		activity.buffer.append(this.activity.minutes);
		activity.buffer.append(":");
		if (this.activity.seconds < 10)
			activity.buffer.append(0);
		activity.buffer.append(this.activity.seconds);
		msg.obj = activity.buffer.toString();
		this.activity.handler.sendMessage(msg);
	}
}
