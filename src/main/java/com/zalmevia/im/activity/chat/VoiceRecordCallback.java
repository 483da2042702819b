/*
 * Passes recorder events to the UI thread: each volume change updates the level icon, and every
 * tick reporting 60 or more posts a VoiceSendRunnable.
 */
package com.zalmevia.im.activity.chat;

final class VoiceRecordCallback implements VoiceRecorder.RecordListener {
  final ChatActivity activity;

  VoiceRecordCallback(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onVolumeChanged(final int level) {
    activity.runOnUiThread(new VoiceLevelRunnable(this, level));
  }

  @Override
  public void onTick(int duration) {
    if (duration >= 60) {
      activity.runOnUiThread(new VoiceSendRunnable(this, duration));
    }
  }
}
