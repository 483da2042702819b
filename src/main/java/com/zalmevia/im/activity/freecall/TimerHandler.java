/*
 * Shows each tick's formatted call time in informationView. The message must carry a non-null obj.
 */
package com.zalmevia.im.activity.freecall;

import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler {
	final CallAudioConverseActivity activity;

	TimerHandler(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		this.activity.informationView.setText(message.obj.toString());
	}
}
