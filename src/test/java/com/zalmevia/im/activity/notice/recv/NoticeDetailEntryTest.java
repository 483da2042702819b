package com.zalmevia.im.activity.notice.recv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalmevia.im.app.App;
import com.zalmevia.im.io.notice.cls.model.Notice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * A notice's two flags: bit 1 "read" (the list was seen: plain row background) and bit 2
 * "viewed" (the detail was opened: no unread badge; reported once to the server). Opening the
 * detail of a notice that needs no report starts the detail screen and leaves the flags alone;
 * the report itself saves to the notice table, which does not open here.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailEntryTest {
    Activity list;

    @Before
    public void setUp() {
        App.getInstance().markReady();
        list = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Notice notice(Notice.Direction direction, int bits) {
        return new Notice("n1", "c1", "u1", "明天放假", null, null, direction, new Notice.Flags(bits), new Date());
    }

    @Test
    public void sentAndAlreadyViewedNoticesOpenWithoutAReport() {
        Notice sent = notice(Notice.Direction.SEND, 0);
        CompleteNotificationActivity.start(list, "n1", 1, sent);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(CompleteNotificationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n1", opened.getStringExtra("targetId"));
        assertEquals(1, opened.getIntExtra("noticeType", -1));
        assertEquals(0, sent.flags.bits);

        Notice viewed = notice(Notice.Direction.RECEIVE, 3);
        CompleteNotificationActivity.start(list, "n1", 0, viewed);
        opened = shadowOf(list).getNextStartedActivity();
        assertEquals(0, opened.getIntExtra("noticeType", -1));
        assertEquals(3, viewed.flags.bits);
    }
}
