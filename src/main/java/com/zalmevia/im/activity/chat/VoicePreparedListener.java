/*
 * Starts playback on a MediaPlayer when it reports that it is prepared, on behalf of the
 * VoicePlayer that set this listener.
 */
package com.zalmevia.im.activity.chat;

import android.media.MediaPlayer;

final class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    final VoicePlayer player;

    VoicePreparedListener(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();
    }

}
