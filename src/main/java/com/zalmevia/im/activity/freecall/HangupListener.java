/*
 * Ends a call when the hang-up button is tapped. It stops both ringtones, hangs up, and saves one
 * call record built from the elapsed timer fields. Then it finishes the activity a second later.
 */
package com.zalmevia.im.activity.freecall;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.zalmevia.im.io.telephony.CallManager;
import com.zalmevia.im.io.telephony.model.CallRecord;

final class HangupListener implements View.OnClickListener {
	final CallAudioConverseActivity activity;

	HangupListener(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View paramView) {
		CallManager.getInstance(this.activity.context).stopRinging();
		CallManager.getInstance(this.activity.context).stopCallRinging();
		CallManager.getInstance(this.activity.context).hangUp(this.activity.callPhone);
		// recordSaved makes repeated taps save the record only once.
		if (!activity.recordSaved) {
			if (activity.timerTask != null
					&& !activity.timerTask.isCancelled()) {
				activity.timerTask.cancel(true);
			}
			// Duration in milliseconds. For example, 0 h 1 min 5 s gives 65000.
			activity.duration = activity.hours * 60 * 60 * 1000 + activity.minutes * 60 * 1000
					+ activity.seconds * 1000;
			// A zero duration means the call never connected, so it is recorded as CANCEL.
			// Anything longer is recorded as CALL_OUT.
			if (activity.duration == 0) {
				activity.callResult = CallRecord.CallType2.CANCEL;
			} else {
				activity.callResult = CallRecord.CallType2.CALL_OUT;
			}
			Log.d(CallAudioConverseActivity.class.getName(), "结束通话挂断");
			activity.callRecord = new CallRecord(null,
					activity.callPhone, activity.clientView.getText()
							.toString(), activity.callResult, activity.duration,
					activity.startTime);
			CallManager.getInstance(this.activity.context).saveRecord(activity.callRecord);
			activity.recordSaved = true;
		}
		// The Handler is bound to the looper of the thread that runs onClick. The finish happens
		// 1000 ms later.
		new Handler().postDelayed(new DelayedFinishRunnable(this), 1000L);
	}
}
