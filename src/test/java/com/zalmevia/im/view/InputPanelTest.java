/*
 * Tests InputPanel inside a bare Activity, with each test building its own panel. The emoji button
 * switches between EXPRESSION and TEXT mode and shows or hides the emoji container. A tapped emoji
 * cell inserts its emoji at the cursor as a span, and the last cell deletes the emoji before the
 * cursor. The send button is enabled only while there is text, and send hands that text to the
 * listener.
 */
package com.zalmevia.im.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalmevia.im.view.emoji.EmojiconSpan;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The comment input bar of the class circle: emoji panel toggle, emoji insert and delete, send.
 */
@RunWith(RobolectricTestRunner.class)
public class InputPanelTest {

    /**
     * Setting the panel as the content view attaches it to the activity's window.
     */
    private static InputPanel panel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputPanel panel = new InputPanel(activity);
        activity.setContentView(panel);
        return panel;
    }

    @Test
    public void theEmojiButtonTogglesThePanel() {
        InputPanel panel = panel();
        panel.expressionButton.performClick();
        // 150 ms of main-looper time is run before the mode and visibility are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(InputPanel.InputMode.EXPRESSION, panel.inputMode);
        assertEquals(View.VISIBLE, panel.expressionContainer.getVisibility());
        assertEquals(View.VISIBLE, panel.expressionPanel.getVisibility());

        panel.expressionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(InputPanel.InputMode.TEXT, panel.inputMode);
        assertEquals(View.GONE, panel.expressionContainer.getVisibility());
    }

    @Test
    public void emojiCellsInsertAtTheCursorAndTheLastCellDeletes() {
        InputPanel panel = panel();
        // The first emoji page is a ViewGroup whose first child is the grid of cells.
        GridView grid = (GridView) ((ViewGroup) ((EmojiPagerAdapter) panel.expressionPager.getAdapter())
                .pages.get(0)).getChildAt(0);
        // With an empty field, the send button starts disabled.
        assertFalse(panel.sendButton.isEnabled());

        panel.inputEditText.setText("ab");
        panel.inputEditText.setSelection(1);
        // Cell 0 inserts its emoji at position 1, between a and b. The emoji is a surrogate pair,
        // so the text grows to 4 chars, covered by one EmojiconSpan.
        grid.performItemClick(null, 0, 0);
        assertEquals("a\uD83D\uDE00b", panel.inputEditText.getText().toString());
        assertEquals(1, panel.inputEditText.getText().getSpans(0, 4, EmojiconSpan.class).length);
        assertTrue(panel.sendButton.isEnabled());

        // the cursor stands after the emoji; the delete cell removes the whole emoji
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // Both halves of the surrogate pair are removed together, leaving ab.
        assertEquals("ab", panel.inputEditText.getText().toString());
    }

    @Test
    public void sendHandsTheTextToTheListener() {
        InputPanel panel = panel();
        final List<String> sent = new ArrayList<String>();
        panel.setListener(new InputPanel.OnTextSendListener() {
            @Override
            public void onTextSend(String text) {
                sent.add(text);
            }
        });
        panel.inputEditText.setText("hello");
        panel.sendButton.performClick();
        // The listener was called exactly once, with the field's text.
        assertEquals("[hello]", sent.toString());
        // a reply switching the panel off with showKeyboard empties the field
        panel.setInputMode(InputPanel.InputMode.NONE, true);
        assertEquals("", panel.inputEditText.getText().toString());
        // Emptying the field also disables the send button again.
        assertFalse(panel.sendButton.isEnabled());
    }
}
