/*
 * Hosts GuideFragment on its own in a bare FragmentActivity's content view. The test finds its
 * pager and the row of page dots, and checks that the highlighted dot follows the current page.
 */
package com.zalmevia.im.activity.launch.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.zalmevia.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * LaunchUI reaches the guide only after the core init, which stops at the hidden SQL here, so the
 * fragment is hosted on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {

    /**
     * Reads which drawable resource a dot's background was loaded from, using the Robolectric
     * shadow. The checks can then compare resource ids instead of pixels.
     */
    private static int dotRes(LinearLayout dots, int i) {
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void fourPagesWithTheDotFollowingThePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuideFragment guide = new GuideFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commit();
        // Running the commit at once makes getView non-null. The idle that follows lets posted
        // setup work finish before the views are read.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) guide.getView().findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) guide.getView().findViewById(R.id.change_btn_group);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // On page 0 the first dot uses the pressed shape and the last one the translucent shape.
        assertEquals(R.drawable.image_change_btn_press_shape, dotRes(dots, 0));
        assertEquals(R.drawable.white_alpha_change_btn_shape, dotRes(dots, 3));

        // Jumping without smooth scroll, followed by an idle, delivers the page change, and the
        // two dots swap shapes.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.white_alpha_change_btn_shape, dotRes(dots, 0));
        assertEquals(R.drawable.image_change_btn_press_shape, dotRes(dots, 3));
    }
}
