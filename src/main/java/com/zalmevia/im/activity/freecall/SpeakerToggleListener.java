/*
 * Toggles the speakerphone. The background is chosen from the state before the switch, so when the
 * speaker is on now it shows the normal image, because the speaker is about to turn off.
 */
package com.zalmevia.im.activity.freecall;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.io.telephony.CallManager;

final class SpeakerToggleListener implements View.OnClickListener {
	final CallAudioConverseActivity activity;

	SpeakerToggleListener(CallAudioConverseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View paramView) {
		if (CallManager.getInstance(this.activity.context).isSpeakerphoneOn()) {
			activity.speakerButton.setBackgroundResource(R.drawable.im_speaker_btn_normal);
		} else {
			activity.speakerButton.setBackgroundResource(R.drawable.im_speaker_btn_press);
		}
		// Reads the current speaker state again and writes its inverse.
		CallManager.getInstance(this.activity.context).setSpeakerphone(
				!CallManager.getInstance(this.activity.context).isSpeakerphoneOn());
	}
}
