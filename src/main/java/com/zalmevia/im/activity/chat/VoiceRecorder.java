/*
 * Records a voice message from the microphone into an AMR narrowband file in the app cache. While
 * recording, a RecordTickTask reports elapsed seconds and a volume level to the RecordListener
 * once a second. start, stop and getFilePath lock the instance, the same lock the tick task takes.
 */
package com.zalmevia.im.activity.chat;

import android.content.Context;
import android.media.MediaRecorder;

import com.zalmevia.im.io.app.AppEnvironment;

import java.io.File;
import java.util.Timer;

/**
 * 语音录音器
 */
public final class VoiceRecorder {
    Context context;
    MediaRecorder recorder;
    RecordListener listener;

    String filePath;
    long startTime;
    Timer timer;

    public VoiceRecorder(Context context, RecordListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final synchronized void start() throws Exception {
        recorder = new MediaRecorder();
        // Each recording gets a new name built from the cache path, a fixed prefix and the current
        // time in milliseconds. The path stays readable after stop.
        filePath = AppEnvironment.getInstance(context).getCachePath() + File.separator + "Vxd" + System.currentTimeMillis();

        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();

            recorder.start();
        } catch (Exception e) {
            // On any setup failure the recorder is released and nulled before the exception is
            // rethrown, so a later stop sees no recording and returns 0.
            recorder.release();
            recorder = null;
            throw e;
        }

        startTime = System.currentTimeMillis();

        timer = new Timer();
        // The first tick comes after 20 ms and then one every 1000 ms, on the Timer's own thread.
        timer.schedule(new RecordTickTask(this), 20, 1000);
    }

    public final synchronized int stop() throws Exception {
        int len = 0;

        if (recorder != null) {
            timer.cancel();
            timer = null;

            recorder.stop();
            recorder.release();
            recorder = null;

            // The length is in whole seconds, truncated: 2999 ms gives 2 and 800 ms gives 0.
            len = (int) ((System.currentTimeMillis() - startTime) / 1000L);
        }

        return len;
    }

    public final synchronized String getFilePath() {
        return filePath;
    }

    /**
     * These callbacks arrive on the Timer thread, not the UI thread, while the recorder's lock is
     * held.
     */
    public interface RecordListener {
        public void onTick(int seconds);

        public void onVolumeChanged(int newVolume);
    }
}
