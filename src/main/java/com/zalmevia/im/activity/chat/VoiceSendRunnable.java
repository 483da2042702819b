/*
 * Ends a voice recording and hands it to the chat activity. It releases the speak button, hides
 * mRl2 and stops the recorder. The recorder's file path becomes a file URI in a VoiceContent with
 * the given duration. Any exception is only logged and skips the remaining steps.
 */
package com.zalmevia.im.activity.chat;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.zalmevia.im.io.xim.message.content.VoiceContent;

final class VoiceSendRunnable implements Runnable {
  final VoiceRecordCallback owner;
  final int duration;

  VoiceSendRunnable(VoiceRecordCallback owner, int duration) {
    this.owner = owner;
    this.duration = duration;
  }

  @Override
  public void run() {
    try {
      owner.activity.speakButton.setPressed(false);
      owner.activity.mRl2.setVisibility(View.INVISIBLE);
      owner.activity.voiceRecorder.stop();
      String path = owner.activity.voiceRecorder.getFilePath();
      Uri uri = Uri.parse("file://" + path);

      VoiceContent voice = new VoiceContent(uri, duration);

      owner.activity.accept(voice);
    } catch (Exception e) {
      Log.e(ChatActivity.class.getName(), e.getMessage(), e);
    }
  }
}
