/*
 * Tests ChangePasswordActivity's submit state, read as the text color of the topbar's right label.
 * It also checks how ChangePasswordCallback turns each server outcome into a toast. Error and
 * success messages are read from the toast's custom tv_msg view through toastWithDelayText. The
 * exception message is read as plain toast text.
 */
package com.zalmevia.im.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * The label colors for each submit state. ProfileScreensTest compares against the same
     * constants.
     */
    static final int DISABLED = 0xFFA8D8FF;
    static final int ENABLED = 0xFFFFFFFF;

    ChangePasswordActivity activity;

    @Before
    public void open() {
        App.getInstance().markReady();
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    /**
     * Reads the message from the tv_msg view inside the latest toast's layout.
     */
    static String toastWithDelayText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void submitNeedsSixCharactersInBothFields() {
        // Both fields need at least six characters. 6 and 5 give disabled, 6 and 6 give enabled,
        // and 5 and 6 give disabled again.
        TextView submit = activity.topbar.getTvRight();
        assertEquals(DISABLED, submit.getCurrentTextColor());
        activity.presentPasswordInput.setText("123456");
        activity.newPasswordInput.setText("12345");
        assertEquals(DISABLED, submit.getCurrentTextColor());
        // Disabled: the tap sends nothing (sending would read the account token first).
        activity.topbar.getRightView().performClick();
        activity.newPasswordInput.setText("123456");
        assertEquals(ENABLED, submit.getCurrentTextColor());
        activity.presentPasswordInput.setText("12345");
        assertEquals(DISABLED, submit.getCurrentTextColor());
    }

    @Test
    public void serverAnswersEndInToastsAndOnlySuccessCloses() {
        // The callback is built on the live activity, which it toasts on and finishes.
        ChangePasswordCallback callback = new ChangePasswordCallback(activity);
        // onError shows the server's message as it is and keeps the screen open. onException shows
        // a fixed network message. Only onSuccess finishes.
        callback.onError(1, "原密码错误");
        assertEquals("原密码错误", toastWithDelayText());
        assertFalse(activity.isFinishing());

        callback.onException(new java.io.IOException());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        callback.onSuccess(null);
        assertEquals("修改成功", toastWithDelayText());
        assertTrue(activity.isFinishing());
    }
}
