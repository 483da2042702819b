/*
 * Exercises IndexFragment through a minimal subclass. The subclass supplies 28 fixed section
 * labels, two blank header rows, and TextView rows 40 pixels tall. show() attaches a fresh
 * instance to a bare FragmentActivity and lets its views lay out. Each test then calls setItems
 * and checks one thing: the resulting item order, the list scroll after touches on the letter bar,
 * or the position passed to a click listener. Adapter positions are offset by the two headers
 * throughout.
 */
package com.zalmevia.im.activity.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The alphabet-indexed list: items sorted by section and pinyin, the letter bar jumping to a
 * section past the header rows, clicks reaching the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /**
     * The array position of a label is its section index: "师" is 0, "A" is 1, "M" is 13, "N" is 14
     * and "#" is 27. The touch test computes its y coordinates from this array's length.
     */
    static final String[] SECTIONS = {"师", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Immutable stub item with a fixed section letter and name. getImage always returns null.
     */
    static final class Item implements IndexFragment.IndexItem {
        final String alpha, name;

        Item(String alpha, String name) {
            this.alpha = alpha;
            this.name = name;
        }

        @Override
        public String getAlpha() {
            return alpha;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getImage() {
            return null;
        }
    }

    /**
     * Public and static, as Android requires of fragment classes so they can be re-created through
     * their no-argument constructor.
     */
    public static final class Fragment extends IndexFragment {
        @Override
        protected View getItemView(List<IndexItem> items, int position, View convertView) {
            // Reuses the recycled view when one is given. The fixed 40-pixel height gives every
            // row the same nonzero size, so scroll positions are measurable under Robolectric.
            TextView view = convertView != null ? (TextView) convertView : new TextView(getActivity());
            view.setText(items.get(position).getName());
            view.setHeight(40);
            return view;
        }

        @Override
        protected String[] getSectionIndexes() {
            return SECTIONS;
        }

        @Override
        protected List<View> createHeaderViews(LayoutInflater inflater) {
            // Two headers, which is why the first item sits at adapter position 2 in every test.
            return Arrays.<View>asList(new TextView(inflater.getContext()), new TextView(inflater.getContext()));
        }
    }

    private static Fragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commit only schedules the transaction. executePendingTransactions runs it now, and the
        // idle then drains work the fragment posted, so its views exist before the test uses them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static List<String> names(IndexFragment fragment) {
        List<String> names = new ArrayList<String>();
        // Reads the fragment's sorted item list directly, without the header rows the adapter
        // adds.
        for (IndexFragment.IndexItem item : fragment.indexItems) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void sortsBySectionOrderThenPinyinWithUnlistedLettersLast() {
        Fragment fragment = show();
        // Expected order: "师" comes first as section 0, then the two "L" names sorted by pinyin
        // (li before liu), and "?" goes last because it is not in SECTIONS.
        fragment.setItems(new ArrayList<IndexFragment.IndexItem>(Arrays.asList(
                new Item("?", "无名"), new Item("L", "刘备"), new Item("L", "李四"), new Item("师", "周老师"))));
        assertEquals(Arrays.asList("周老师", "李四", "刘备", "无名"), names(fragment));
        // the rows come after the two header rows
        assertEquals("周老师", ((IndexFragment.IndexItem) fragment.listView.getAdapter().getItem(2)).getName());
    }

    @Test
    public void touchingALetterShowsItsFirstItemBelowTheHeaders() {
        Fragment fragment = show();
        List<IndexFragment.IndexItem> items = new ArrayList<IndexFragment.IndexItem>();
        // Builds 30 "A" items, 30 "M" items and one "Z". Each name carries its loop index, so no
        // two names repeat. After sorting, "M" begins 30 rows after the first item.
        for (int i = 0; i < 30; i++) {
            items.add(new Item("A", "A" + (char) ('a' + i % 26) + i));
            items.add(new Item("M", "M" + (char) ('a' + i % 26) + i));
        }
        items.add(new Item("Z", "Zed"));
        fragment.setItems(items);
        shadowOf(Looper.getMainLooper()).idle();

        IndexFragment.IndexAlphaView bar = fragment.alphaView;
        // Each letter gets an equal slice of the bar's height. Multiplying by 13.5 aims at the
        // middle of slice 13, "M", and 14.5 at the middle of "N".
        float cell = (float) bar.getHeight() / SECTIONS.length;
        long now = SystemClock.uptimeMillis();
        // "M" is section 13; nothing is listed under "N", so touching it does not move the list
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, cell * 13.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Two header rows plus the 30 "A" rows put the first "M" item at position 32.
        assertEquals(2 + 30, fragment.listView.getFirstVisiblePosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, cell * 14.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2 + 30, fragment.listView.getFirstVisiblePosition());
        // Ends the gesture. Nothing is asserted after the release.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, cell * 14.5f, 0));
    }

    @Test
    public void itemClicksReachTheListenerWithTheListPosition() {
        Fragment fragment = show();
        // With two headers, "安" is at adapter position 2 and "白" at position 3.
        fragment.setItems(new ArrayList<IndexFragment.IndexItem>(Arrays.asList(new Item("A", "安"), new Item("B", "白"))));
        final List<Object> clicked = new ArrayList<Object>();
        fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener looks up its item through the adapter at the given position, so the
                // click test shows the position counts the header rows.
                clicked.add(parent.getAdapter().getItem(position));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        fragment.listView.performItemClick(null, 3, 3);
        assertEquals("白", ((IndexFragment.IndexItem) clicked.get(0)).getName());
    }
}
