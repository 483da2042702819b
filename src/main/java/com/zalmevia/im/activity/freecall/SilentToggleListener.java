/*
 * Toggles microphone mute. The button background is picked from the state before the toggle, so a
 * muted mic gets the normal image because it is about to be unmuted.
 */
package com.zalmevia.im.activity.freecall;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.io.telephony.CallManager;

final class SilentToggleListener implements View.OnClickListener {
	final CallAudioConverseActivity activity;

	SilentToggleListener(CallAudioConverseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		if (CallManager.getInstance(this.activity.context).isMicMute()) {
			activity.muteButton.setBackgroundResource(R.drawable.im_silent_btn_normal);
		} else {
			activity.muteButton.setBackgroundResource(R.drawable.im_silent_btn_press);
		}
		// Reads the mute state again and writes its inverse.
		CallManager.getInstance(this.activity.context).setMicMute(
				!CallManager.getInstance(this.activity.context).isMicMute());
	}
}
