package com.zalmevia.im.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.ContactSearchItem.ItemType;
import com.zalmevia.im.app.App;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.PinYinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Local contact search: closing the screen and the rules each entry is matched and grouped
 * by. Typing a keyword reads the contacts from the private database, which does not open here.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    private static ContactSearchItem item(String name, ItemType type) {
        ContactSearchItem item = new ContactSearchItem("id", name, type);
        // As the search fills each entry before matching it.
        PinYinUtils.fillPinyin(item.getName(), item.getType());
        return item;
    }

    private static String marked(String keyword, ContactSearchItem item) {
        if (!HighlightUtils.matchSearchEntry(keyword, item)) {
            return "no";
        }
        return item.getSearchElement().startIndex + ".." + item.getSearchElement().endIndex;
    }

    @Test
    public void matchesByPinyinOrName() {
        ContactSearchItem zs = item("张三丰", ItemType.FRIEND);
        // Marks within the joined pinyin ZHANGSANFENG, else within the name.
        assertEquals("0..3", marked("zha", zs));
        assertEquals("1..2", marked("三", zs));
        assertEquals("no", marked("zs", zs));           // initials alone are no match
        assertEquals("no", marked("zhangfeng", zs));    // a syllable in between is not skipped

        ContactSearchItem cls = item("3年2班", ItemType.CLASS);
        assertEquals("1..2", marked("3", cls));  // in "#3NIAN2BAN"
    }

    @Test
    public void entriesAreGroupedByType() {
        assertEquals("@", item("讨论组", ItemType.GROUP).sortLetter);
        assertEquals("#", item("三年二班", ItemType.CLASS).sortLetter);
        assertEquals("Z", item("张三", ItemType.FRIEND).sortLetter);
        assertEquals("L", item("李老师", ItemType.CLASS_MEMBER).sortLetter);
        assertEquals("$", item("2号", ItemType.PS).sortLetter);
        assertEquals("$", item("", ItemType.FRIEND).sortLetter);
    }

    @Test
    public void cancelClosesTheSearch() {
        App.getInstance().markReady();
        ContactSearchActivity a = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        a.findViewById(R.id.search_cancel_txt).performClick();
        assertTrue(a.isFinishing());
    }
}
