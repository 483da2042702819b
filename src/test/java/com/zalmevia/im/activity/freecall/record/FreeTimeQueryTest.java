/*
 * Exercises the clock button's listener on FreeCallRecordActivity in two ways: with no network it
 * must only show a tip, and the remaining free time that reaches MinutesQueryCallback must be
 * shown in the dialog it opens.
 */
package com.zalmevia.im.activity.freecall.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zalmevia.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The clock on the call-record list: free minutes left (the list and the query read the private
 * database and the account token, which do not open here).
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTimeQueryTest {

    @Test
    public void offlineOnlyTipsAndAnAnswerShowsWholeMinutes() {
        FreeCallRecordActivity activity = Robolectric.buildActivity(FreeCallRecordActivity.class).get();
        activity.context = activity;
        FreeCallRecordTopbarListener clock = new FreeCallRecordTopbarListener(activity);

        // Clearing the active network info through the ConnectivityManager shadow makes
        // onRightClick stop at the network_tips toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clock.onRightClick();
        assertEquals(activity.getString(R.string.network_tips), ShadowToast.getTextOfLatestToast());

        // 150 is shown as "2". This fits 150 / 60 = 2.5 being cut down to whole minutes, with the
        // remainder dropped rather than rounded up.
        new MinutesQueryCallback(clock).onSuccess(150);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.id_free_call_time_left)).getText().toString());
    }
}
