/*
 * Checks the card picker without the databases. CardListActivity.start is called from a plain chat
 * activity to read the request code. A fixed item list is then put into the picker's
 * ContactFragment, and typing in the search box shows which items the fragment keeps visible and
 * when the no-result panel takes the list's place. A simulated tap checks the card data sent back
 * in the result intent.
 */
package com.zalmevia.im.activity.card.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.list.CardListActivity.ContactFragment;
import com.zalmevia.im.activity.card.list.CardListActivity.ContactFragment.ContactItem;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The card picker: classes and friends under their index letters, the search filter, and the
 * picked card going back to the chat. (The lists come from the databases, so they are given here.)
 */
@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    @Test
    public void searchFiltersThePickerAndATapReturnsTheCard() {
        App.getInstance().markReady();
        Activity chat = Robolectric.buildActivity(Activity.class).create().get();
        CardListActivity.start(chat);
        // The shadow records the request instead of launching anything, so the picker is checked
        // to be started for result with request code 4.
        assertEquals(4, shadowOf(chat).getNextStartedActivityForResult().requestCode);

        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).create().get();
        // Runs the fragment transaction committed during create, so that findFragmentById on
        // fl_container returns the attached ContactFragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        ContactFragment fragment = (ContactFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ContactItem cls = new ContactItem("c1", "一班", "一班", ContactItem.ItemType.CLS, null);
        ContactItem zhang = new ContactItem("u1", "张三", "张三丰", ContactItem.ItemType.FRI, "http://img/u1");
        ContactItem other = new ContactItem("u2", "123", "u2", ContactItem.ItemType.FRI, null);
        // Index letters as the picker assigns them: the class falls under 班, the 张 friend under Z,
        // and the digit-named friend under #.
        assertEquals("班", cls.getAlpha());
        assertEquals("Z", zhang.getAlpha());
        assertEquals("#", other.getAlpha());
        // Replaces whatever the fragment loaded, so the filter below sees only these three items.
        fragment.allItems = new ArrayList<IndexFragment.IndexItem>(Arrays.asList(other, zhang, cls));

        EditText search = (EditText) activity.findViewById(R.id.contact_search);
        // The Latin query keeps only the 张三/张三丰 item and drops both the class and the digit-named
        // friend.
        search.setText("zhangs");
        assertEquals(Arrays.asList(zhang), fragment.visibleItems);
        // A query that matches nothing hides the list container and shows the no-result layout
        // instead.
        search.setText("王");
        assertEquals(View.GONE, activity.findViewById(R.id.fl_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_search_result).getVisibility());
        // Clearing the text brings back all three items and the list container.
        search.setText("");
        assertEquals(3, fragment.visibleItems.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_container).getVisibility());

        // The fragment takes the tapped item from the given list's adapter, so position 0 here is
        // the 张 friend.
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1, new Object[]{zhang, cls}));
        fragment.onItemClick(list, null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // A friend card comes back with typeId 1, together with its id, both names and its image
        // address.
        assertEquals(1, result.getIntExtra("typeId", 0));
        assertEquals("u1", result.getStringExtra("userId"));
        assertEquals("张三", result.getStringExtra("name"));
        assertEquals("张三丰", result.getStringExtra("realName"));
        assertEquals("http://img/u1", result.getStringExtra("imgUrl"));
    }
}
