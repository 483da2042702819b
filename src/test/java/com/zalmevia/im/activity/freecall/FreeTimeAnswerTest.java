/*
 * Drives the call screen's NetworkCallback directly with a free-time answer or a failure, then
 * checks the prompt dialog it raises and what that dialog's buttons do. screen() builds a bare
 * activity with context and callPhone set, because the dialed number comes from callPhone.
 * message() reads the prompt text from the dialog's R.id.message view, and both tests assert on
 * it.
 */
package com.zalmevia.im.activity.freecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalmevia.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the call screen does with the free-time answer (the query itself sends the account token
 * read from the database, which does not open here).
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTimeAnswerTest {

    static CallAudioConverseActivity screen() {
        CallAudioConverseActivity activity = Robolectric.buildActivity(CallAudioConverseActivity.class).get();
        activity.context = activity;
        activity.callPhone = "13800000001";
        return activity;
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void usedUpMinutesOfferALocalCallThatDialsTheNumber() {
        CallAudioConverseActivity activity = screen();
        // An answer of 60 brings up the used-up prompt. Its positive button starts an ACTION_CALL
        // intent whose data is "tel:" plus callPhone, and it finishes the call screen.
        new NetworkCallback(activity).onSuccess(60);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("本月的免费电话时长300分钟已用完，是否使用本机呼叫？", message(dialog));

        dialog.findViewById(R.id.positiveButton).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedQueryAlsoOffersTheLocalCallAndCancelCloses() {
        CallAudioConverseActivity activity = screen();
        // A failed query, even with a null argument, still offers the local call. The negative
        // button only has to finish the screen.
        new NetworkCallback(activity).onFailure(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络访问异常，是否使用本机呼叫？", message(dialog));
        dialog.findViewById(R.id.negativeButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
