/*
 * Inflates both the sent and the received text-bubble layouts and sets the same string on each
 * bubble. It then reads the spans the TextView keeps: a LinkSpan over the web address, one over
 * the 11-digit number and an EmojiconSpan over the emoji. A second string checks that a four-digit
 * number and a bare word stay unlinked. spanned turns a span back into the text it covers, so the
 * checks compare plain strings.
 */
package com.zalmevia.im.activity.chat;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.TextLinkUtils;
import com.zalmevia.im.view.emoji.EmojiconSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A text bubble (sent or received rows) turns web addresses and digit runs into links and draws
 * the emoji in it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTextTest {

    /**
     * getSpanStart and getSpanEnd give the covered range, and subSequence cuts that range out of
     * the text.
     */
    private static String spanned(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void linksAndEmojiAreMarkedInTextBubbles() {
        // The same marking is expected whichever row layout holds the bubble.
        for (int layout : new int[]{R.layout.item_chat_sent_text, R.layout.item_chat_received_text_default}) {
            View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
            TextView bubble = (TextView) row.findViewById(R.id.tv_message);
            bubble.setText("看 www.example.com 或打 13800138000 😀 好");

            // The cast holds only because the bubble stores styled text rather than a plain
            // string.
            Spanned text = (Spanned) bubble.getText();
            TextLinkUtils.LinkSpan[] links = text.getSpans(0, text.length(), TextLinkUtils.LinkSpan.class);
            // Exactly two links: the address comes before the number, and none of the Chinese text
            // is linked.
            assertEquals(2, links.length);
            assertEquals("www.example.com", spanned(text, links[0]));
            assertEquals("13800138000", spanned(text, links[1]));
            EmojiconSpan[] emoji = text.getSpans(0, text.length(), EmojiconSpan.class);
            assertEquals(1, emoji.length);
            assertEquals("😀", spanned(text, emoji[0]));
        }

        // Four digits and a bare word are left as plain text.
        TextView bubble = (TextView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_chat_sent_text, null).findViewById(R.id.tv_message);
        // Neither the four-digit run nor a word without a domain qualifies as a link.
        bubble.setText("房间 1234 example");
        Spanned text = (Spanned) bubble.getText();
        assertEquals(0, text.getSpans(0, text.length(), TextLinkUtils.LinkSpan.class).length);
    }
}
