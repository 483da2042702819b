package com.zalmevia.im.activity.card.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.RecordingProvider;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.xim.message.SessionType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Private chat settings: the top switch pins the session and clearing the history asks first.
 * (The screen reads its settings from the databases in onCreate, so the listeners are driven on
 * an activity that is not created.)
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatSettingTest {

    @After
    public void tearDown() {
        RecordingProvider.remove();
    }

    @Test
    public void topSwitchPinsAndClearHistoryAsksFirst() throws Exception {
        App.getInstance().markReady();
        PrivateChatInfoSettingActivity activity = Robolectric.buildActivity(PrivateChatInfoSettingActivity.class).get();
        activity.activity = activity;
        activity.targetId = "u2";
        RecordingProvider.install(activity);

        new PrivateChatTopSwitchListener(activity).onCheckedChanged(null, true);
        new ClearChatRecordClickListener(activity).onClick(null);
        assertEquals(Arrays.asList("setSessionFlag[" + SessionType.PRI + ", u2, true]"), RecordingProvider.calls);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("clearSession[" + SessionType.PRI + ", u2]", RecordingProvider.calls.get(1));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
