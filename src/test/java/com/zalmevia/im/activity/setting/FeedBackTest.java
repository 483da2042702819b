/*
 * Checks FeedBackActivity's submit. Content that is too short is refused before any dialog
 * appears. FeedBackSubmitCallback is built from the topbar listener and a loading dialog. On each
 * outcome it dismisses that dialog and toasts either the failure reason or the success text. It
 * finishes the activity only on success.
 */
package com.zalmevia.im.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.app.App;
import com.zalmevia.im.view.Topbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    FeedBackActivity activity;

    @Before
    public void open() {
        App.getInstance().markReady();
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    /**
     * Submit is the right view of the topbar, looked up by id.
     */
    void clickSubmit() {
        ((Topbar) activity.findViewById(R.id.top_bar)).getRightView().performClick();
    }

    @Test
    public void fiveCharactersOrFewerAreNotSent() {
        // Five characters is still too few, so the content needs more than five.
        activity.contentText.setText("abcde");
        clickSubmit();
        assertEquals("输入的问题过少，请大于5个字符哦！", ShadowToast.getTextOfLatestToast());
        // No dialog was shown at all, so sending never began.
        assertNull("no sending dialog", ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failureShowsTheReasonAndSuccessCloses() {
        // The listener wraps the activity, which lets the callback finish it on success.
        FeedBackTopbarListener listener = new FeedBackTopbarListener(activity);
        Dialogs.LoadingDialog dialog = new Dialogs.LoadingDialog(activity);
        dialog.show();
        FeedBackSubmitCallback callback = new FeedBackSubmitCallback(listener, dialog);

        callback.onFailure("网络错误");
        assertFalse(dialog.isShowing());
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Shown again because the failure dismissed it.
        dialog.show();
        callback.onSuccess(null);
        assertFalse(dialog.isShowing());
        assertEquals("提交成功！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
        assertTrue(activity.isFinishing());
    }
}
