/*
 * Checks two sort orders with no activity or database. ContactPickerFragment.compareItems ranks
 * items by the position of their letter in getSectionIndexes. ChatRecencyComparator orders
 * ClassInfo entries by last chat time, looked up by id in a map. This is plain JUnit, so there is
 * no Robolectric runner.
 */
package com.zalmevia.im.activity.recommend;

import static org.junit.Assert.assertEquals;

import com.zalmevia.im.activity.recommend.ContactPickerFragment.ContactItem;
import com.zalmevia.im.activity.support.IndexFragment.IndexItem;
import com.zalmevia.im.io.contacts.model.ClassInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders of the recommend pages, which load from the private database (it does not open here):
 * the new-chat page's letter sections and the group page's recency.
 */
public class RecommendRulesTest {

    @Test
    public void newChatPageGroupsFriendsByInitialWithOthersLast() {
        final ContactPickerFragment fragment = new ContactPickerFragment();
        // Maps each section letter to its position, the rank compareItems sorts by.
        final Map<String, Integer> sections = new HashMap<String, Integer>();
        String[] letters = fragment.getSectionIndexes();
        for (int i = 0; i < letters.length; i++) {
            sections.put(letters[i], i);
        }
        // The inputs mix Chinese names, a digit-only name, a name that starts with '#' and an
        // empty name.
        List<IndexItem> items = new ArrayList<IndexItem>(Arrays.<IndexItem>asList(
                new ContactItem("1", "赵六", null), new ContactItem("2", "9527", null),
                new ContactItem("3", "张三", null), new ContactItem("4", "阿猫", null),
                new ContactItem("5", "#3", null), new ContactItem("6", "", null)));
        // Collections.sort is stable, so items with the same rank keep their order from the list
        // above.
        Collections.sort(items, new Comparator<IndexItem>() {
            @Override
            public int compare(IndexItem a, IndexItem b) {
                return fragment.compareItems(sections, a, b);
            }
        });
        // Trace: 阿猫 files under A, 赵六 and 张三 under Z, and 9527, #3 and the empty name under #,
        // which ranks after the letters. The empty name prints as a bare "#".
        StringBuilder order = new StringBuilder();
        for (IndexItem item : items) {
            order.append(item.getAlpha()).append(item.getName()).append(',');
        }
        // Within a letter the names keep their order: only the initial is compared.
        assertEquals("A阿猫,Z赵六,Z张三,#,#9527,##3,", order.toString());
    }

    @Test
    public void groupPageListsClassesByLastChatNewestFirst() {
        Map<String, Long> lastChat = new HashMap<String, Long>();
        lastChat.put("old", 10L);
        lastChat.put("new", 30L);
        List<ClassInfo> classes = new ArrayList<ClassInfo>(Arrays.asList(new ClassInfo("never", "a", null, false),
                new ClassInfo("old", "b", null, false), new ClassInfo("new", "c", null, false)));
        // The first argument is null, the second is the id-to-time map. A larger time ranks first,
        // so 30 comes before 10. "never", which has no entry in the map, goes last.
        Collections.sort(classes, new ChatRecencyComparator(null, lastChat));
        assertEquals("new", classes.get(0).getId());
        assertEquals("old", classes.get(1).getId());
        assertEquals("never", classes.get(2).getId());
    }
}
