/*
 * Checks the talk-time display of the audio call screen. A TimerTickRunnable bound to the activity
 * advances the activity's seconds, minutes and hours counters and writes the formatted time into
 * informationView. The main looper is idled after each run so that any text update posted to it
 * has landed before the assertion.
 */
package com.zalmevia.im.activity.freecall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallTimerTest {

    /**
     * One tick adds a second and shows mm:ss, carrying into minutes and hours; hours show only
     * once there are any.
     */
    @Test
    public void eachTickShowsTheTalkTime() {
        CallAudioConverseActivity activity = Robolectric.buildActivity(CallAudioConverseActivity.class).get();
        activity.informationView = new TextView(activity);
        TimerTickRunnable tick = new TimerTickRunnable(activity);

        // 1:04 plus one second gives 1:05, shown as "01:05" with no hours field because hours is
        // still 0.
        activity.minutes = 1;
        activity.seconds = 4;
        tick.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:05", activity.informationView.getText().toString());

        // 59:59 plus one second carries twice: seconds wrap to 0, minutes wrap to 0 and hours
        // becomes 1, so the text gains a leading hours field.
        activity.seconds = 59;
        activity.minutes = 59;
        tick.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:00:00", activity.informationView.getText().toString());
        assertEquals(0, activity.seconds);
        assertEquals(0, activity.minutes);
        assertEquals(1, activity.hours);
    }
}
