/*
 * Tests the class chat settings' pin switch and clear-history listeners by calling them directly.
 * RecordingProvider is installed in setUp and removed in tearDown, so each test sees only its own
 * provider calls and the router singleton is left as it was.
 */
package com.zalmevia.im.activity.card.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.RecordingProvider;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.xim.message.SessionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Class chat settings: the pin switch and clearing the history (the screen's views load from the
 * databases in onResume, so the listeners are driven directly).
 */
@RunWith(RobolectricTestRunner.class)
public class ClsChatSettingTest {
    ClsChatSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        App.getInstance().markReady();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).create().get();
        ClsChatSettingActivity.start(caller, "c1");
        Intent started = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(ClsChatSettingActivity.class, started).create().get();
        // Installed after the activity exists because install needs a Context to reach
        // ProviderRouter; it also empties calls left by the previous test.
        RecordingProvider.install(activity);
    }

    @After
    public void tearDown() {
        RecordingProvider.remove();
    }

    @Test
    public void pinSwitchSetsTheSessionFlag() {
        // The button argument is null, so this only works while the listener reads just the
        // boolean.
        new MsgNotifyCheckedListener(activity).onCheckedChanged(null, true);
        new MsgNotifyCheckedListener(activity).onCheckedChanged(null, false);
        // The expected strings are built from SessionType.CLS so they match how the enum prints
        // inside Arrays.toString.
        assertEquals(Arrays.asList("setSessionFlag[" + SessionType.CLS + ", c1, true]",
                "setSessionFlag[" + SessionType.CLS + ", c1, false]"), RecordingProvider.calls);
    }

    @Test
    public void clearHistoryAsksFirst() {
        new ClsClearChatClickListener(activity).onClick(null);
        // Nothing is recorded before confirming: the clear waits for the dialog's positive button.
        assertTrue(RecordingProvider.calls.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(Arrays.asList("clearSession[" + SessionType.CLS + ", c1]"), RecordingProvider.calls);
    }
}
