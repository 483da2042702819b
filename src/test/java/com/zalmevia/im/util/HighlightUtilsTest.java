package com.zalmevia.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.activity.search.SearchResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact search: a keyword matches a name by its pinyin or by the name itself, and the
 * matched range is marked for highlighting.
 */
@RunWith(RobolectricTestRunner.class)
public class HighlightUtilsTest {

    static final class Item implements SearchResultItem {
        final String name;
        final PinYinUtils.PinYinElement pinyin = new PinYinUtils.PinYinElement();
        final SearchElement element = new SearchElement();

        Item(String name) {
            this.name = name;
            PinYinUtils.fillPinyin(name, pinyin);
        }

        @Override
        public SearchElement getSearchElement() {
            return element;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public PinYinUtils.PinYinElement getType() {
            return pinyin;
        }
    }

    @Test
    public void matchesByPinyinInAnyCaseThenByTheName() {
        Item item = new Item("张三");
        assertTrue(HighlightUtils.matchSearchEntry("zhangs", item));
        assertEquals(0, item.element.startIndex);
        assertEquals(6, item.element.endIndex);

        assertTrue(HighlightUtils.matchSearchEntry("三", item));
        assertEquals(1, item.element.startIndex);
        assertEquals(2, item.element.endIndex);
    }

    @Test
    public void initialsEmptyKeywordsAndOtherNamesDoNotMatch() {
        Item item = new Item("张三");
        assertFalse(HighlightUtils.matchSearchEntry("zs", item));
        assertFalse(HighlightUtils.matchSearchEntry("li", item));
        assertFalse(HighlightUtils.matchSearchEntry("", item));
        assertEquals(-1, item.element.startIndex);
    }
}
