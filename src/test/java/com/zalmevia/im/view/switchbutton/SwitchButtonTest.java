package com.zalmevia.im.view.switchbutton;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

/**
 * The switch draws its track and thumb itself, so a change of its checked or pressed state must
 * ask for a redraw.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    @Test
    public void aClickOrAPressRedrawsTheSwitch() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        ShadowView shadow = shadowOf(button);
        shadow.clearWasInvalidated();
        button.performClick();
        assertTrue(button.isChecked());
        assertTrue(shadow.wasInvalidated());
        shadow.clearWasInvalidated();
        button.setPressed(true);
        assertTrue(shadow.wasInvalidated());
    }
}
