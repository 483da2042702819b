/*
 * Updates the recording icon on the UI thread from voiceIcons; the level is clamped to 0..4, so 7
 * shows icon 4 and -1 shows icon 0.
 */
package com.zalmevia.im.activity.chat;

final class VoiceLevelRunnable implements Runnable {
  final VoiceRecordCallback owner;
  final int level;

  VoiceLevelRunnable(VoiceRecordCallback owner, int level) {
    this.owner = owner;
    this.level = level;
  }

  @Override
  public void run() {
    int l = level;
    if (l < 0) {
      l = 0;
    } else if (l > 4) {
      l = 4;
    }
    owner.activity.mImageRecord.setImageDrawable(owner.activity.voiceIcons[l]);
  }
}
