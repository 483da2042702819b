/*
 * Checks that screen-off and screen-on broadcasts handled by ScreenReceiver flip EventSubscriber's
 * showNotifications flag. Each assertion follows onReceive directly, so the flag must change
 * before onReceive returns.
 */
package com.zalmevia.im.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalmevia.im.receiver.ScreenReceiver;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventSubscriberTest {

    @Test
    public void whileTheScreenIsOffEvenReadMessagesAreNotified() {
        App app = App.getInstance();
        EventSubscriber subscriber = new EventSubscriber(app);
        // Registers on the process-wide default bus with priority 0. The finally block removes it,
        // so later tests do not reach this subscriber.
        EventBus.getDefault().register(subscriber, 0);
        try {
            ScreenReceiver screen = new ScreenReceiver();
            screen.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
            assertTrue(subscriber.showNotifications);
            screen.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
            assertFalse(subscriber.showNotifications);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
