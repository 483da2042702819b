/*
 * Drives the forgot-password flow: open starts ForgetPwdActivity with a "tel" extra and keeps the
 * MobileInputFragment it shows first. Each test moves to the next step by calling that step's
 * reply callback onSuccess directly, with no network involved. After every switch it reads the
 * visible fragment again through shown. Both tests check how the next or submit button's enabled
 * state follows the typed text.
 */
package com.zalmevia.im.activity.passwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three reset steps, opened as the login's "forgot password" opens them. Server answers are
 * handed to the step's own reply callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
    ForgetPwdActivity activity;
    MobileInputFragment mobile;

    @Before
    public void open() {
        App.getInstance().markReady();
        // The "tel" extra is what fills the mobile field, as the first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class).putExtra("tel", "13800138000");
        activity = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        mobile = (MobileInputFragment) shown();
    }

    /**
     * Flushes pending fragment transactions and idles the main looper, so a step switched in by a
     * callback is attached before the search. Returns the first visible fragment, or null if none
     * is visible yet.
     */
    private Fragment shown() {
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theLoginNumberIsFilledInAndNextNeedsAMobileNumber() {
        assertEquals("13800138000", mobile.mobileInput.getText().toString());
        assertTrue(mobile.nextButton.isEnabled());
        // Ten digits disable next. Eleven digits enable it again, even when they differ from the
        // number that was passed in.
        mobile.mobileInput.setText("1380013800");
        assertFalse(mobile.nextButton.isEnabled());
        mobile.mobileInput.setText("13800138001");
        assertTrue(mobile.nextButton.isEnabled());
    }

    @Test
    public void theNewPasswordMustHaveSixToSixteenCharacters() {
        // A null reply is enough to advance: onSuccess moves the activity to the code step.
        new StageOneCallback(new NextStepListener(mobile), new Dialogs.LoadingDialog(activity)).onSuccess(null);
        ValidateCodeFragment code = (ValidateCodeFragment) shown();
        // The code step shows the number carried over from the first step.
        assertEquals("13800138000", ((TextView) code.getView().findViewById(R.id.tv_mobile_num)).getText().toString());
        new VerifyCodeCallback(code, new Dialogs.LoadingDialog(activity)).onSuccess(null);
        SetPasswordFragment password = (SetPasswordFragment) shown();
        assertFalse(password.submitButton.isEnabled());

        // Both bounds are inclusive. With 5 or 17 characters submit is disabled, and with 6 or 16
        // it is enabled.
        password.passwordInput.setText("12345");
        assertFalse(password.submitButton.isEnabled());
        password.passwordInput.setText("123456");
        assertTrue(password.submitButton.isEnabled());
        password.passwordInput.setText("1234567890123456");
        assertTrue(password.submitButton.isEnabled());
        password.passwordInput.setText("12345678901234567");
        assertFalse(password.submitButton.isEnabled());
    }
}
