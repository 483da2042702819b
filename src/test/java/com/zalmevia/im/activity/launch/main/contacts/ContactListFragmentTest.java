/*
 * Hosts ContactListFragment in a bare FragmentActivity and checks three things: where the header
 * rows navigate, how ContactItem picks its index letter, and how setItems orders the list and
 * builds the section bar. host adds the fragment by transaction, and started reads the class of
 * the next launched intent. findList walks the fragment's view tree to reach its ListView, whose
 * header rows are skipped when items are read back by position.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.main.contacts.ContactListFragment.ContactItem;
import com.zalmevia.im.activity.launch.main.contacts.ContactListFragment.ContactItem.ItemType;
import com.zalmevia.im.activity.launch.main.contacts.fri.NewFriendActivity;
import com.zalmevia.im.activity.ps.PsListActivity;
import com.zalmevia.im.activity.search.ContactSearchActivity;
import com.zalmevia.im.activity.support.IndexFragment.IndexItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contacts tab: its header entries and its letter index. The tab is shown without resuming,
 * since its list loads from the private database, which does not open here.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    /**
     * The fragment is added to android.R.id.content right after create; start then moves it to the
     * started state, after which its views can be found through the activity.
     */
    private static FragmentActivity host(ContactListFragment fragment) {
        ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).create();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commit();
        controller.start();
        return controller.get();
    }

    private static String started(FragmentActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when the
     * tree has none; nested ViewGroups of any depth are covered by the recursion.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void headerEntriesOpenTheirScreens() {
        ContactListFragment fragment = new ContactListFragment();
        FragmentActivity a = host(fragment);

        // Each entry is clicked and its intent consumed at once, so every assert checks only the
        // target of its own click.
        a.findViewById(R.id.rl_contact_search).performClick();
        assertEquals(ContactSearchActivity.class.getName(), started(a));
        a.findViewById(R.id.rl_new_friend_entry).performClick();
        assertEquals(NewFriendActivity.class.getName(), started(a));
        a.findViewById(R.id.rl_group_entry).performClick();
        assertEquals(ContactGroupActivity.class.getName(), started(a));
        a.findViewById(R.id.rl_ps_entry).performClick();
        assertEquals(PsListActivity.class.getName(), started(a));
        // The class entry opens the add screen with addCls, the value that makes
        // ContactAddActivity show its class panel.
        a.findViewById(R.id.rl_cls_entry).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("addCls", add.getStringExtra("addType"));
    }

    @Test
    public void itemsGoToTheirLetterByPinyin() {
        // A class item is indexed under 班 instead of by the pinyin of its name, which gives
        // classes their own section.
        assertEquals("班", new ContactItem("c", "三年二班", ItemType.CLS, null).getAlpha());
        // Friends take an uppercase initial: Chinese names by the pinyin of the first character,
        // Latin names by their first letter. A leading digit, an empty name or a null name all
        // fall back to #.
        assertEquals("Z", new ContactItem("u", "张三", ItemType.FRI, null).getAlpha());
        assertEquals("A", new ContactItem("u", "阿猫", ItemType.FRI, null).getAlpha());
        assertEquals("L", new ContactItem("u", "lucy", ItemType.FRI, null).getAlpha());
        assertEquals("#", new ContactItem("u", "3号", ItemType.FRI, null).getAlpha());
        assertEquals("#", new ContactItem("u", "", ItemType.PS, null).getAlpha());
        assertEquals("#", new ContactItem("u", null, ItemType.FRI, null).getAlpha());
    }

    @Test
    public void listIsSortedBySectionThenPinyin() {
        ContactListFragment fragment = new ContactListFragment();
        FragmentActivity a = host(fragment);
        // The input is out of order on purpose, and one PS item is mixed in with the friends to
        // show that ordering goes by letter and not by type.
        List<IndexItem> items = new ArrayList<IndexItem>(Arrays.<IndexItem>asList(
                new ContactItem("1", "赵六", ItemType.FRI, null),
                new ContactItem("2", "9527", ItemType.FRI, null),
                new ContactItem("3", "张三", ItemType.FRI, null),
                new ContactItem("4", "阿猫", ItemType.FRI, null),
                new ContactItem("5", "Bob", ItemType.PS, null)));
        fragment.setItems(items);

        ListView list = findList(fragment.getView());
        // Header rows come before the data in adapter positions, so each data position is offset
        // by this count.
        int header = list.getHeaderViewsCount();
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            order.append(((ContactItem) list.getItemAtPosition(header + i)).getName()).append(',');
        }
        // 阿猫 under A comes before Bob under B, even though Bob is a PS item. 张三 and 赵六 share Z and
        // are ordered by their full pinyin. 9527 goes under # and comes last.
        assertEquals("阿猫,Bob,张三,赵六,9527,", order.toString());
        // The section bar lists the classes first and "#" last.
        String[] sections = fragment.getSectionIndexes();
        assertEquals("班", sections[0]);
        assertEquals("#", sections[sections.length - 1]);
    }
}
