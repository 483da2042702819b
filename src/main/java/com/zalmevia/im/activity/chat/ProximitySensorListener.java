/*
 * Switches voice playback between loudspeaker and earpiece according to proximity sensor readings,
 * while a VoicePlayer is playing.
 */
package com.zalmevia.im.activity.chat;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;

final class ProximitySensorListener implements SensorEventListener {
    final VoicePlayer player;

    ProximitySensorListener(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Readings that arrive when there is no current player are ignored.
        if (VoicePlayer.currentPlayer != null) {
            // A reading equal to the sensor's maximum range means nothing is near, for example 5.0
            // on a sensor with a 5.0 range, and plays through the speaker. Any closer reading
            // switches to in-call mode with the speaker off.
            if (event.values[0] == VoicePlayer.proximitySensor.getMaximumRange()) {
                AudioManager audio = (AudioManager) VoicePlayer.currentPlayer.context.getSystemService(Context.AUDIO_SERVICE);
                audio.setMode(AudioManager.MODE_NORMAL);
                audio.setSpeakerphoneOn(true);
            } else {
                AudioManager audio = (AudioManager) VoicePlayer.currentPlayer.context.getSystemService(Context.AUDIO_SERVICE);
                audio.setMode(AudioManager.MODE_IN_CALL);
                audio.setSpeakerphoneOn(false);
            }
        }
    }
}
