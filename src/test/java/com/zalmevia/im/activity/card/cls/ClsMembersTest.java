/*
 * Two independent checks: how the member list fragment orders and letters its items, and when the
 * add-member screen enables Save. The first works on a plain list with a fragment that is never
 * attached. The second builds the activity from an explicit intent and watches the Save text
 * color.
 */
package com.zalmevia.im.activity.card.cls;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.contacts.model.ClassMember.MemberType;
import com.zalmevia.im.view.Topbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The class member list and the add-member screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ClsMembersTest {

    @Test
    public void memberListPutsTheCreatorFirstThenTeachersThenLetters() {
        List<IndexFragment.IndexItem> items = new ArrayList<IndexFragment.IndexItem>();
        // The items are given in mixed order, with the creator last.
        items.add(new TeacherContactItem("u2", "张三", null, MemberType.PLAIN));
        items.add(new TeacherContactItem("u3", "李老师", null, MemberType.MANAGER));
        items.add(new TeacherContactItem("u4", "艾米", null, MemberType.PLAIN));
        items.add(new TeacherContactItem("u1", "王老师", null, MemberType.CREATOR));
        // setItems is expected to sort the given list in place; the loop below reads the same list
        // afterwards.
        new ClsCardMemberActivity.MemberListFragment().setItems(items);
        StringBuilder order = new StringBuilder();
        for (IndexFragment.IndexItem item : items) {
            // Each entry is the name followed by its index letter and a space.
            order.append(item.getName()).append(item.getAlpha()).append(' ');
        }
        // The creator comes first, then the manager, both under the letter 师; plain members follow
        // by pinyin initial, 艾米 under A and 张三 under Z.
        assertEquals("王老师师 李老师师 艾米A 张三Z ", order.toString());
    }

    @Test
    public void newMemberNeedsANameAndAMobileNumber() {
        // This class has no setUp, so the activity test marks the app ready itself.
        App.getInstance().markReady();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditOrAddClsMemberActivity.class).putExtra("clsId", "c1");
        EditOrAddClsMemberActivity activity = Robolectric.buildActivity(EditOrAddClsMemberActivity.class, intent).create().get();
        Topbar topBar = (Topbar) activity.findViewById(R.id.cls_men_edit_topbar);
        // The Save text colors, the same values ClsNameInputTest uses.
        int disabled = 0xFFA8D8FF;
        int enabled = 0xFFFFFFFF;
        assertEquals(disabled, topBar.getTvRight().getCurrentTextColor());
        activity.memberNameEdit.setText("张三");
        // Ten digits keep Save disabled; eleven enable it, and clearing the name disables it
        // again.
        activity.phoneNumEdit.setText("1380013800");
        assertEquals(disabled, topBar.getTvRight().getCurrentTextColor());
        activity.phoneNumEdit.setText("13800138000");
        assertEquals(enabled, topBar.getTvRight().getCurrentTextColor());
        activity.memberNameEdit.setText("");
        assertEquals(disabled, topBar.getTvRight().getCurrentTextColor());
    }
}
