/*
 * Walks PsSearchActivity's fragment steps. searchFragment is shown first, a tap on the search bar
 * swaps in suggestFragment, and back presses step out again. The assertions read the activity's
 * currentFragment, suggestFragment and resultFragment fields. The main looper is idled after each
 * switch so the fragment transaction has run before the check.
 */
package com.zalmevia.im.activity.ps.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalmevia.im.R;
import com.zalmevia.im.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Bar, input and back; the result page searches the server with the account token read from the
 * database, which does not open here.
 */
@RunWith(RobolectricTestRunner.class)
public class PsSearchStepsTest {

    @Test
    public void barOpensTheInputWhichShowsTheKeywordAndBackReturns() {
        App.getInstance().markReady();
        PsSearchActivity activity = Robolectric.buildActivity(PsSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity starts on the bar step.
        assertSame(activity.searchFragment, activity.currentFragment);

        activity.findViewById(R.id.et_msg_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PsSearchInputFragment input = activity.suggestFragment;
        assertSame(input, activity.currentFragment);
        // The search button stays hidden while the input is empty. Typing into ps_search shows it
        // and copies the keyword into keywordView.
        assertEquals(View.GONE, input.searchButton.getVisibility());

        ((EditText) input.getView().findViewById(R.id.ps_search)).setText("实验小学");
        assertEquals(View.VISIBLE, input.searchButton.getVisibility());
        assertEquals("实验小学", input.keywordView.getText().toString());

        // The first back press returns to the bar step and sets suggestFragment to null. Only the
        // second back press finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.searchFragment, activity.currentFragment);
        assertTrue(activity.suggestFragment == null);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        App.getInstance().markReady();
        PsSearchActivity activity = Robolectric.buildActivity(PsSearchActivity.class).setup().get();
        activity.findViewById(R.id.et_msg_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing keywordView and tapping search gives the empty-keyword toast. No resultFragment
        // is created, so no search is made.
        activity.suggestFragment.keywordView.setText("");
        activity.suggestFragment.searchButton.performClick();
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.resultFragment == null);
    }
}
