/*
 * Builds CallClsUsrSearchActivity without running its database read. The test gives the activity
 * its result views, adapter, item click listener and groupedResults (one list per class), then
 * types through CallSearchTextWatcher. The watcher filters groupedResults into the adapter and
 * switches the result container, no-result view and list on or off. A tap on a result starts the
 * audio call screen for that member.
 */
package com.zalmevia.im.activity.freecall.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalmevia.im.activity.freecall.CallAudioConverseActivity;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.notice.send.select.UserEntry;
import com.zalmevia.im.io.contacts.model.ClassMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search over the members of the teacher's classes (read from the private database in
 * onCreate, which does not open here: the groups are given as onCreate would build them).
 */
@RunWith(RobolectricTestRunner.class)
public class CallSearchTest {

    /**
     * Builds a UserEntry the way onCreate would: the contact holds the phone number as its id plus
     * the member's name, remark holds the class id and displayName holds the class name.
     */
    static UserEntry entry(String phone, String name, String clsId, String clsName) {
        UserEntry entry = new UserEntry();
        entry.contact = new ContactItem(phone, name, null, ClassMember.MemberType.PLAIN);
        entry.remark = clsId;
        entry.displayName = clsName;
        return entry;
    }

    @Test
    public void typedNameOrPinyinFindsMembersAndATapCallsThem() {
        CallClsUsrSearchActivity activity = Robolectric.buildActivity(CallClsUsrSearchActivity.class).get();
        activity.resultList = new ListView(activity);
        activity.noResultView = new View(activity);
        activity.resultContainer = new View(activity);
        activity.adapter = new CallSearchResultAdapter(activity);
        activity.resultList.setAdapter(activity.adapter);
        activity.resultList.setOnItemClickListener(new CallSearchItemClickListener(activity));
        // Two groups mean matches from different classes end up in one adapter in group order, so
        // 王小明 of 一班 comes before 王芳 of 二班.
        List<UserEntry> one = new ArrayList<UserEntry>(Arrays.asList(
                entry("13800000001", "王小明", "c1", "一班"), entry("13800000002", "李华", "c1", "一班")));
        List<UserEntry> two = new ArrayList<UserEntry>(Arrays.asList(entry("13800000003", "王芳", "c2", "二班")));
        activity.groupedResults.add(one);
        activity.groupedResults.add(two);
        CallSearchTextWatcher watcher = new CallSearchTextWatcher(activity);

        // Pinyin input "wang" matches both 王 names and skips 李华, which gives a count of 2 across
        // the two groups.
        watcher.onTextChanged("wang", 0, 0, 4);
        assertEquals(View.VISIBLE, activity.resultContainer.getVisibility());
        assertEquals(2, activity.adapter.getCount());
        assertEquals("王小明", ((UserEntry) activity.adapter.getItem(0)).contact.getName());
        assertEquals("王芳", ((UserEntry) activity.adapter.getItem(1)).contact.getName());

        // A typed character is matched against the name itself, so "李" finds only 李华.
        watcher.onTextChanged("李", 0, 0, 1);
        assertEquals(1, activity.adapter.getCount());

        // With no match, the no-result view shows in place of the list.
        watcher.onTextChanged("赵", 0, 0, 1);
        assertEquals(View.VISIBLE, activity.noResultView.getVisibility());
        assertEquals(View.GONE, activity.resultList.getVisibility());

        // Emptying the text hides the whole result container, not just the list.
        watcher.onTextChanged("", 0, 1, 0);
        assertEquals(View.GONE, activity.resultContainer.getVisibility());

        watcher.onTextChanged("王芳", 0, 0, 2);
        // The listener reads adapter item 0 and passes its phone and name as the call_phone and
        // call_client extras. The search screen then finishes.
        activity.resultList.performItemClick(null, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallAudioConverseActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13800000003", call.getStringExtra("call_phone"));
        assertEquals("王芳", call.getStringExtra("call_client"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noResultsEmptyTheList() {
        CallSearchResultAdapter adapter = new CallSearchResultAdapter(Robolectric.buildActivity(
                CallClsUsrSearchActivity.class).get());
        List<List<UserEntry>> results = new ArrayList<List<UserEntry>>();
        results.add(new ArrayList<UserEntry>(Arrays.asList(entry("1", "王芳", "c2", "二班"))));
        // Setting null after a filled result leaves a count of 0, so null clears the old matches
        // instead of keeping them.
        adapter.setResults(results);
        adapter.setResults(null);
        assertEquals(0, adapter.getCount());
    }
}
