package com.zalmevia.im.activity.discussion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.contacts.model.ClassMember.MemberType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Picking members for a new discussion: at the member limit a tap is refused with a toast and
 * selects nobody; the header row opens the existing groups. (The class lists themselves come from
 * the databases, so the screen is not created here.)
 */
@RunWith(RobolectricTestRunner.class)
public class DoDiscussMemberLimitTest {

    @Test
    public void tapAtTheLimitSelectsNobody() {
        App.getInstance().markReady();
        DoDiscussActivity activity = Robolectric.buildActivity(DoDiscussActivity.class).get();
        ContactItem first = new ContactItem("u1", "张三", null, MemberType.PLAIN);
        ContactItem second = new ContactItem("u2", "李四", null, MemberType.PLAIN);
        ContactItem third = new ContactItem("u3", "王五", null, MemberType.PLAIN);
        activity.maxMembers = 2;
        activity.selectedMembers.addAll(Arrays.asList(first, second));
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1, new Object[]{"header", third}));

        new ContactClickListener(activity).onItemSelect(list, null, 1);
        assertEquals("群聊人数已达上限，目前最多支持99人", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(first, second), activity.selectedMembers);
        assertEquals(false, third.isSelected());

        new ContactClickListener(activity).onItemSelect(list, null, 0);
        assertEquals(GroupListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
