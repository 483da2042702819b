/*
 * When a voice message finishes playing, stops its player. That restores the still icon, releases
 * the media player and clears the current player if it was this one.
 */
package com.zalmevia.im.activity.chat;

import android.media.MediaPlayer;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer player;

    VoiceCompletionListener(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        player.stopPlaying();
    }
}
