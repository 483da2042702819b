/*
 * Checks that Topbar and ActionBar take their title, side texts, colours and hidden or disabled
 * states from XML attributes. One test inflates a real layout; the others use attribute sets built
 * in code. findText walks the view tree depth-first and returns the first TextView with the given
 * text.
 */
package com.zalmevia.im.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmevia.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two title bars read their look from the layout attributes (ids pinned in public.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class TopbarTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the first TextView, in depth-first order, whose text as a string equals the given
     * one, or null when none matches.
     */
    private static TextView findText(View view, CharSequence text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void readsItsAttributesFromTheLayout() {
        // Inflated with no parent, so only the layout's own attributes apply.
        View root = LayoutInflater.from(context()).inflate(R.layout.activity_account_set, null);
        Topbar topbar = (Topbar) root.findViewById(R.id.account_set_topbar);
        assertEquals("账户设置", topbar.getTitle());
        // leftImage="1" gives the back arrow on the left side.
        assertNotNull(topbar.getLeftImageView());
        assertNotNull(topbar.getLeftImageView().getDrawable());
    }

    @Test
    public void topbarTitleTakesTitleTextColorAndTheSidesTheirOwn() {
        // Attribute values are given as strings, with colours in #AARRGGBB form.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Notices")
                .addAttribute(R.attr.titleTextColor, "#ff112233")
                .addAttribute(R.attr.leftText, "Back")
                .addAttribute(R.attr.leftTextColor, "#ff445566")
                .build();
        Topbar topbar = new Topbar(context(), attrs);
        // The title takes titleTextColor, while the left text takes its own leftTextColor.
        assertEquals(0xff112233, findText(topbar, "Notices").getCurrentTextColor());
        assertEquals(0xff445566, topbar.getTvLeft().getCurrentTextColor());
        // no right text and no right image: no right side
        assertNull(topbar.getRightView());
    }

    @Test
    public void actionBarHidesDisablesAndColoursFromItsAttributes() {
        // leftHide and rightDisable are boolean attributes given as the string "true".
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftText, "Back")
                .addAttribute(R.attr.leftHide, "true")
                .addAttribute(R.attr.title, "Chat")
                .addAttribute(R.attr.titleColor, "#ff00ff00")
                .addAttribute(R.attr.rightText, "More")
                .addAttribute(R.attr.rightDisable, "true")
                .build();
        ActionBar bar = new ActionBar(context(), attrs);
        // ActionBar takes its title colour from titleColor, whereas Topbar uses titleTextColor.
        assertEquals("Chat", bar.getTitle().toString());
        assertEquals(0xff00ff00, findText(bar, "Chat").getCurrentTextColor());
        // Both sides report unavailable: the left because it is hidden, the right because it is
        // disabled.
        assertTrue(bar.isLeftUnavailable());
        assertTrue(bar.isRightUnavailable());
        // a disabled side shows the default disabled colour
        assertEquals(0xffa8d8ff, findText(bar, "More").getCurrentTextColor());
    }
}
