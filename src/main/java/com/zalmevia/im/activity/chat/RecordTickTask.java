package com.zalmevia.im.activity.chat;

import java.util.TimerTask;

final class RecordTickTask extends TimerTask {
    final VoiceRecorder recorder;
    int seconds = 0;
    int lastLevel = 0;

    RecordTickTask(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        // Uses the recorder's lock, so a tick never reads the MediaRecorder while stop releases
        // it. After a stop, ticks do nothing.
        synchronized (recorder) {
            if (recorder.listener != null && recorder.recorder != null) {
                // Counts ticks, not elapsed time. The first tick reports 1.
                seconds++;
                recorder.listener.onTick(seconds);

                // For example, a max amplitude of 5000 gives log10 of 3.7, minus 1, so level 2. Silence (0)
                // gives negative infinity, which becomes the lowest level.
                int level = (int) (Math.log10(recorder.recorder.getMaxAmplitude()) - 1);
                if (lastLevel != level) {
                    lastLevel = level;
                    recorder.listener.onVolumeChanged(lastLevel);
                }
            }
        }
    }
}
