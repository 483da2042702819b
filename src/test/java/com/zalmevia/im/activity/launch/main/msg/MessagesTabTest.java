/*
 * Checks three parts of the messages tab: the order ConversationComparator gives a RecentItem
 * list, the row ConversationAdapter builds for one conversation, and the two buttons of the
 * CrossActivity panel. The comparator and adapter tests run without marking the App ready; only
 * the panel test marks it before building the activity.
 */
package com.zalmevia.im.activity.launch.main.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.discussion.DoDiscussActivity;
import com.zalmevia.im.activity.freecall.CallClsUsrSelectActivity;
import com.zalmevia.im.app.App;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.BadgeView;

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

    /**
     * Builds a private conversation whose id doubles as its title, with no unread count, avatar or
     * message; only the pinned flag and the time vary.
     */
    private static RecentItem item(String id, boolean top, long time) {
        return new RecentItem(RecentItem.ItemType.PRI, id, id, 0, top, (String) null, null, time);
    }

    @Test
    public void conversationsArePinnedFirstThenNewestFirst() {
        List<RecentItem> items = new ArrayList<>(Arrays.asList(
                item("old", false, 100), item("pinnedOld", true, 50), item("new", false, 300),
                item("pinnedNew", true, 200), item("same", false, 100)));
        // Pinned items come first, newest first within each group: pinnedNew (200), pinnedOld
        // (50), then new (300). old and same share time 100 and keep their input order, because
        // Collections.sort is stable.
        Collections.sort(items, new ConversationComparator(null));

        List<String> order = new ArrayList<>();
        for (RecentItem i : items) {
            order.add(i.id);
        }
        assertEquals(Arrays.asList("pinnedNew", "pinnedOld", "new", "old", "same"), order);
    }

    @Test
    public void aConversationRowShowsItsAvatarWithTheUnreadCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationAdapter adapter = new ConversationAdapter(activity);
        adapter.setItems(Collections.singletonList(new RecentItem(RecentItem.ItemType.PRI, "u1", "张三", 2, false,
                "drawable://" + R.drawable.im_default_head, "你好", System.currentTimeMillis())));

        View row = adapter.getView(0, null, new ListView(activity));
        // The avatar id resolves to a BadgeView that wraps the ImageView, and the count is the
        // text of the badge's first child.
        BadgeView badge = ViewCache.findViewCached(row, R.id.iv_recent_avatar);
        assertTrue(badge.getTarget() instanceof ImageView);
        assertEquals("2", ((TextView) badge.getChildAt(0)).getText().toString());
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_recent_title)).getText().toString());
        assertEquals("你好", ((TextView) row.findViewById(R.id.tv_recent_msg)).getText().toString());
    }

    @Test
    public void thePlusPanelOpensADiscussionOrAFreeCall() {
        App.getInstance().markReady();
        CrossActivity panel = Robolectric.buildActivity(CrossActivity.class).setup().get();
        // The discussion button starts DoDiscussActivity and also finishes the panel; a fresh
        // panel is built to test the call button.
        panel.findViewById(R.id.group_chat_btn).performClick();
        Intent started = shadowOf(panel).getNextStartedActivity();
        assertEquals(DoDiscussActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(panel.isFinishing());

        panel = Robolectric.buildActivity(CrossActivity.class).setup().get();
        panel.findViewById(R.id.tel_btn).performClick();
        assertEquals(CallClsUsrSelectActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }
}
