/*
 * Tests press-to-talk on a ChatActivity that is built without onCreate. Its voice fields are set
 * up by hand: the speak button, the tip panel mRl2, the tip text, the level image, five level
 * drawables and a VoiceRecorder reporting to VoiceRecordCallback. MotionEvents go through
 * VoiceTouchListener, and the tests then check the panel, the tip text, the toast and whether the
 * recorder field has gone back to null. tearDown stops the recorder after each test, so no
 * recording outlives its test.
 */
package com.zalmevia.im.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Press-to-talk on the chat screen: the speak button's touch listener with the recorder and its
 * callbacks, on a chat screen whose voice views are set up as onCreate sets them.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingTest {
    ChatActivity activity;
    VoiceTouchListener touch;

    @Before
    public void setUp() {
        // get() without create, so onCreate does not run and the voice views assigned below are
        // the only ones.
        activity = Robolectric.buildActivity(ChatActivity.class).get();
        activity.speakButton = new Button(activity);
        activity.mRl2 = new RelativeLayout(activity);
        activity.mTvVoiceTips = new TextView(activity);
        activity.mImageRecord = new ImageView(activity);
        // Five distinct drawables let assertSame tell which level is shown; index 0 is the lowest
        // level.
        activity.voiceIcons = new Drawable[]{new ColorDrawable(0), new ColorDrawable(1), new ColorDrawable(2),
                new ColorDrawable(3), new ColorDrawable(4)};
        activity.voiceRecorder = new VoiceRecorder(activity, new VoiceRecordCallback(activity));
        touch = new VoiceTouchListener(activity);
    }

    @After
    public void tearDown() throws Exception {
        // Also runs when a test has already stopped the recorder; the last test shows that stop
        // can be repeated.
        activity.voiceRecorder.stop();
    }

    private void touch(int action, float y) {
        // Coordinates are relative to the button, so a negative y lies above its top edge.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        touch.onTouch(activity.speakButton, event);
        event.recycle();
    }

    @Test
    public void aPressShorterThanASecondIsTooShort() {
        touch(MotionEvent.ACTION_DOWN, 5);
        assertEquals(View.VISIBLE, activity.mRl2.getVisibility());
        assertEquals(activity.getString(R.string.voice_up_tips), activity.mTvVoiceTips.getText().toString());
        // Released immediately, well under a second: the panel is hidden, the recorder is dropped,
        // and a custom-view toast shows voice_short_tips.
        touch(MotionEvent.ACTION_UP, 5);

        assertEquals(View.INVISIBLE, activity.mRl2.getVisibility());
        assertNull(activity.voiceRecorder.recorder);
        assertNotNull(ShadowToast.getLatestToast());
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
        assertEquals(activity.getString(R.string.voice_short_tips), message.getText().toString());
    }

    @Test
    public void releasingAboveTheButtonDropsTheRecording() {
        touch(MotionEvent.ACTION_DOWN, 5);
        // Moving above the button switches the tip to the cancel text. Releasing there drops the
        // recording with no toast.
        touch(MotionEvent.ACTION_MOVE, -40);
        assertEquals(activity.getString(R.string.voice_cancel_tips), activity.mTvVoiceTips.getText().toString());
        touch(MotionEvent.ACTION_UP, -40);

        assertNull(activity.voiceRecorder.recorder);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void sixtySecondsEndTheRecordingAndTheLaterReleaseDoesNothing() {
        touch(MotionEvent.ACTION_DOWN, 5);
        // At 59 seconds the recording keeps going; the tick for 60 stops it and hides the panel.
        new VoiceRecordCallback(activity).onTick(59);
        assertNotNull(activity.voiceRecorder.recorder);

        new VoiceRecordCallback(activity).onTick(60);
        assertNull(activity.voiceRecorder.recorder);
        assertEquals(View.INVISIBLE, activity.mRl2.getVisibility());

        // The recording has already ended, so the release finds nothing to finish and shows no
        // toast.
        touch(MotionEvent.ACTION_UP, 5);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void ticksCountSecondsAndSilenceShowsTheLowestLevel() throws Exception {
        final List<Integer> ticks = new ArrayList<>();
        final List<Integer> levels = new ArrayList<>();
        // A listener that records every tick and volume level, so the test can read what the
        // recorder reported.
        VoiceRecorder recorder = new VoiceRecorder(activity, new VoiceRecorder.RecordListener() {
            @Override
            public void onTick(int seconds) {
                ticks.add(seconds);
            }

            @Override
            public void onVolumeChanged(int newVolume) {
                levels.add(newVolume);
            }
        });
        recorder.start();
        RecordTickTask task = new RecordTickTask(recorder);
        // Two runs of the task count two seconds; the check below looks for that 2 among the
        // ticks.
        task.run();
        task.run();
        assertTrue(recorder.getFilePath().contains("Vxd"));
        // A second stop on the same recorder returns the same 0.
        assertEquals(0, recorder.stop());
        assertEquals(0, recorder.stop());

        // The recorder's own timer may tick as well; this task counted its two runs.
        assertTrue(ticks.contains(2));
        // The first level reported while silent is drawn with voiceIcons[0].
        new VoiceLevelRunnable(new VoiceRecordCallback(activity), levels.get(0)).run();
        assertSame(activity.voiceIcons[0], activity.mImageRecord.getDrawable());
    }
}
