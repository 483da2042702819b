package com.zalmevia.im.activity.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalmevia.im.R;
import com.zalmevia.im.app.App;
import com.zalmevia.im.view.image.MatrixImageView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserTest {

    /**
     * markReady runs before every test, so each browser starts with the app in its ready state.
     */
    @Before
    public void ready() {
        App.getInstance().markReady();
    }

    /**
     * Each event is stamped with the current uptime at point (10,10). A down and up made back to
     * back therefore count as a tap with no movement.
     */
    static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    static void tap(Activity activity) {
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs any posted work that falls due
     * within ms milliseconds.
     */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void singleTapClosesAfterHalfASecondAndDoubleTapDoesNot() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SingleImageBrowserActivity.start(caller, "drawable://" + R.drawable.im_default_head);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SingleImageBrowserActivity activity = Robolectric.buildActivity(SingleImageBrowserActivity.class, intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the taps go through the window, so they land on the image view first
        tap(activity);
        // A second tap straight after the first makes a double tap. Even 600 ms later the screen
        // stays open, so the pending single-tap close is dropped.
        tap(activity);
        later(600);
        assertFalse("a double tap keeps it open", activity.isFinishing());

        // One tap on its own: the screen is still open at 400 ms and finishing at 600 ms, so the
        // close fires between the two, at about half a second.
        tap(activity);
        later(400);
        assertFalse(activity.isFinishing());
        later(200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiBrowserOpensAtTheGivenImageAndATapClosesIt() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MultiImageBrowserActivity.start(caller, Arrays.asList(Uri.parse("file:///a.jpg"),
                Uri.parse("file:///b.jpg"), Uri.parse("file:///c.jpg")), 1);
        MultiImageBrowserActivity activity = Robolectric.buildActivity(MultiImageBrowserActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Three URIs give three pages, and start index 1 opens on the second page.
        assertEquals(3, activity.pager.getAdapter().getCount());
        assertEquals(1, activity.pager.getCurrentItem());

        // A tap on a page's photoview closes this browser too, after 500 ms.
        MatrixImageView image = (MatrixImageView) activity.pager.getChildAt(0).findViewById(R.id.photoview);
        image.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        image.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
        later(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiBrowserStartPastTheEndFallsBackToTheFirstImage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A start index of 5 with only one image is out of range, so the pager falls back to item
        // 0.
        MultiImageBrowserActivity.start(caller, Arrays.asList(Uri.parse("file:///a.jpg")), 5);
        MultiImageBrowserActivity activity = Robolectric.buildActivity(MultiImageBrowserActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(0, activity.pager.getCurrentItem());
    }
}
