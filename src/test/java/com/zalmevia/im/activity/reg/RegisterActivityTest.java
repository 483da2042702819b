/*
 * Drives RegisterActivity's three steps: phone, code, then name and password. Tests type into
 * fields and call the step callbacks NextStepCallback and ValidateCallback directly with canned
 * replies. shown reads the visible fragment again after each switch. The tests cover when next and
 * submit are enabled, a reply that arrives while the screen is stopped, a rejected code, and the
 * back dialog that starts over.
 */
package com.zalmevia.im.activity.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The three register steps. Server answers are handed to the step's own reply callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    RegisterActivity activity;
    PhoneInputFragment phone;

    @Before
    public void open() {
        App.getInstance().markReady();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The phone step is the one visible at start.
        phone = (PhoneInputFragment) shown();
    }

    /**
     * Flushes pending transactions and idles the main looper, then returns the first visible
     * fragment, or null.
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
    public void nextNeedsAnElevenDigitMobileStartingWithOne() {
        // The number must be exactly eleven digits and start with 1. Ten digits, or a leading 2,
        // keep next disabled.
        assertFalse(phone.nextButton.isEnabled());
        phone.mobileInput.setText("1380013800");
        assertFalse(phone.nextButton.isEnabled());
        phone.mobileInput.setText("23800138000");
        assertFalse(phone.nextButton.isEnabled());
        phone.mobileInput.setText("13800138000");
        assertTrue(phone.nextButton.isEnabled());
    }

    @Test
    public void aReplyThatComesWhileTheScreenIsStoppedShowsTheCodeStepOnReturn() {
        // Builds its own controller, replacing the activity from open, so the screen can be paused
        // and stopped.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
        phone = (PhoneInputFragment) shown();
        phone.mobileInput.setText("13800138000");
        controller.pause().stop();
        // The reply arrives while the activity is stopped. The assert after resume shows the
        // switch to the code step is kept and appears once the screen returns.
        new NextStepCallback(new NextClickListener(phone)).onSuccess(null);
        controller.start().resume();
        assertTrue(shown() instanceof CodeInputFragment);
    }

    @Test
    public void codeStepTakesFourCharactersAndBackStartsOver() {
        phone.mobileInput.setText("13800138000");
        new NextStepCallback(new NextClickListener(phone)).onSuccess(null);
        CodeInputFragment code = (CodeInputFragment) shown();
        assertEquals("13800138000", ((TextView) code.getView().findViewById(R.id.tv_mobile_num)).getText().toString());

        // Typing fills one box per character. Three characters fill boxes 0 to 2 and leave box 3
        // empty.
        code.codeInput.setText("123");
        assertEquals("3", code.codeBoxes.get(2).getText().toString());
        assertEquals("", code.codeBoxes.get(3).getText().toString());
        // Three characters send nothing: the fourth would show the progress dialog and submit.
        assertFalse(code.progressDialog.isShowing());

        // A rejected code vibrates, empties every box and says so.
        new ValidateCallback(code).onError(1, "bad");
        assertEquals("", code.codeInput.getText().toString());
        assertEquals("", code.codeBoxes.get(0).getText().toString());
        // The rejection vibrates for 500 ms.
        assertEquals(500, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        // The main looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.validate_error_tip), ShadowToast.getTextOfLatestToast());

        // Back on the code step opens a dialog with validate_txt3. Its positive button brings back
        // the same phone fragment with the typed number kept, closes the dialog and leaves the
        // activity running.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.validate_txt3),
                ((TextView) exit.findViewById(R.id.message)).getText().toString());
        exit.findViewById(R.id.positiveButton).performClick();
        assertSame(phone, shown());
        assertEquals("13800138000", phone.mobileInput.getText().toString());
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lastStepNeedsANameAndAPasswordOfSixOrMore() {
        phone.mobileInput.setText("13800138000");
        new NextStepCallback(new NextClickListener(phone)).onSuccess(null);
        CodeInputFragment code = (CodeInputFragment) shown();
        // The code is set directly before ValidateCallback.onSuccess moves on to the last step.
        code.code = "1234";
        new ValidateCallback(code).onSuccess(null);
        RegisterStep3Fragment last = (RegisterStep3Fragment) shown();

        // Submit needs both fields. A six-character password alone keeps it disabled, adding a
        // nickname enables it, and cutting the password to five disables it again.
        assertFalse(last.submitButton.isEnabled());
        last.passwordInput.setText("123456");
        assertFalse(last.submitButton.isEnabled());
        last.nickInput.setText("Li");
        assertTrue(last.submitButton.isEnabled());
        last.passwordInput.setText("12345");
        assertFalse(last.submitButton.isEnabled());
    }
}
