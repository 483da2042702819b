package com.zalmevia.im.activity.launch.main.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.discussion.DoDiscussActivity;
import com.zalmevia.im.activity.freecall.CallClsUsrSelectActivity;
import com.zalmevia.im.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    private static RecentItem item(String id, boolean top, long time) {
        return new RecentItem(RecentItem.ItemType.PRI, id, id, 0, top, (String) null, null, time);
    }

    @Test
    public void conversationsArePinnedFirstThenNewestFirst() {
        List<RecentItem> items = new ArrayList<>(Arrays.asList(
                item("old", false, 100), item("pinnedOld", true, 50), item("new", false, 300),
                item("pinnedNew", true, 200), item("same", false, 100)));
        Collections.sort(items, new ConversationComparator(null));

        List<String> order = new ArrayList<>();
        for (RecentItem i : items) {
            order.add(i.id);
        }
        assertEquals(Arrays.asList("pinnedNew", "pinnedOld", "new", "old", "same"), order);
    }

    @Test
    public void thePlusPanelOpensADiscussionOrAFreeCall() {
        App.getInstance().markReady();
        CrossActivity panel = Robolectric.buildActivity(CrossActivity.class).setup().get();
        panel.findViewById(R.id.group_chat_btn).performClick();
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals(DoDiscussActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(panel.isFinishing());

        panel = Robolectric.buildActivity(CrossActivity.class).setup().get();
        panel.findViewById(R.id.tel_btn).performClick();
        assertEquals(CallClsUsrSelectActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }
}
