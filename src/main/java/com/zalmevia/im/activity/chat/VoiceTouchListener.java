/*
 * Press-and-hold voice input for the chat screen. Pressing starts the activity's VoiceRecorder and
 * shows the recording panel. Sliding above the button turns the tip into a red cancel prompt.
 * Releasing stops the recorder and either sends the clip, shows a too-short toast, or drops the
 * clip if the finger ended above the button.
 */
package com.zalmevia.im.activity.chat;

import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.io.xim.message.content.VoiceContent;

final class VoiceTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    VoiceTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    // If start throws, the panel stays hidden and a toast is shown. The later
                    // release still calls stop, which finds no recorder and returns 0.
                    activity.voiceRecorder.start();
                    v.setPressed(true);
                    activity.mRl2.setVisibility(View.VISIBLE);
                    activity.mTvVoiceTips.setText(activity.getString(R.string.voice_up_tips));
                    activity.mTvVoiceTips.setTextColor(Color.WHITE);
                } catch (Exception e) {
                    Log.e(ChatActivity.class.getName(), e.getMessage(), e);
                    activity.showToast("无法打开录音设备");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the touched view, so a negative value means the finger is above
                // its top edge. Moves to the side do not switch the tip.
                if (event.getY() < 0) {
                    activity.mTvVoiceTips.setText(activity.getString(R.string.voice_cancel_tips));
                    activity.mTvVoiceTips.setTextColor(Color.RED);
                } else {
                    activity.mTvVoiceTips.setText(activity.getString(R.string.voice_up_tips));
                    activity.mTvVoiceTips.setTextColor(Color.WHITE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try {
                    v.setPressed(false);
                    activity.mRl2.setVisibility(View.INVISIBLE);

                    // Stop returns whole seconds, so a recording shorter than one second gives 0
                    // and shows the too-short toast. A recording already sent at 60 seconds is no
                    // longer running, and nothing more happens.
                    boolean recording = activity.voiceRecorder.recorder != null;
                    int len = activity.voiceRecorder.stop();

                    // The clip is sent only when the finger was released at or below the top edge
                    // and a recording was running.
                    if (event.getY() >= 0 && recording) {
                        String voicePath;
                        if (len > 0) {
                            voicePath = activity.voiceRecorder.getFilePath();
                            // The clip becomes a VoiceContent with a file URI for the cached path
                            // and its length in seconds, and is handed to the activity's accept.
                            VoiceContent content = new VoiceContent(Uri.parse("file://" + voicePath), len);
                            activity.accept(content);
                        } else {
                            new ToastWithDelay(activity, R.drawable.chat_icon_voice_short, activity.getText(R.string.voice_short_tips).toString(), 50L).show();
                        }
                    }
                } catch (Exception e) {
                    Log.e(ChatActivity.class.getName(), e.getMessage(), e);
                }
                break;
        }

        // Returning false leaves the event unconsumed by this listener.
        return false;
    }
}
