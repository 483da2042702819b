package com.zalmevia.im.activity.discussion;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.zalmevia.im.R;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.contacts.model.ClassInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A teacher in several classes picks one from the class list, which gets the classes as JSON: the
 * picked class keeps the id its members are looked up by.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassListFragmentTest {

    @Test
    public void aPickedClassKeepsItsId() {
        App.getInstance().markReady();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);

        ClassListFragment fragment = ClassListFragment.newInstance(activity, Arrays.asList(
                new ClassInfo("c1", "一班", null, false), new ClassInfo("c2", "二班", null, false)));
        activity.getSupportFragmentManager().executePendingTransactions();

        ClassInfo picked = (ClassInfo) fragment.getAdapter().getItem(1);
        assertEquals("c2", picked.getId());
        assertEquals("二班", picked.getName());
    }
}
