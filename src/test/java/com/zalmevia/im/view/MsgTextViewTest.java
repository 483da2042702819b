package com.zalmevia.im.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.web.WebActivity;
import com.zalmevia.im.util.TextLinkUtils;
import com.zalmevia.im.view.emoji.EmojiconSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Message text: web addresses and digit runs become links (a web page or the phone actions), and
 * emoji are marked to show at the emoji size.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTextViewTest {

    static final String TEXT = "电话13800138000，网址www.example.com 好😀";

    @Test
    public void findsLinksAndEmojiInTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsgTextView view = new MsgTextView(activity);
        view.setEmojiconSize(40);
        view.setText(TEXT);
        Spanned text = (Spanned) view.getText();

        TextLinkUtils.LinkSpan[] links = text.getSpans(0, text.length(), TextLinkUtils.LinkSpan.class);
        assertEquals(2, links.length);
        assertEquals("13800138000", span(text, links[0]));
        assertEquals("www.example.com", span(text, links[1]));

        EmojiconSpan[] emoji = text.getSpans(0, text.length(), EmojiconSpan.class);
        assertEquals(1, emoji.length);
        assertEquals("😀", span(text, emoji[0]));
        assertEquals(40, emoji[0].getSize());
    }

    @Test
    public void aWebLinkOpensThePageAndANumberOffersCallAddAndCopy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsgTextView view = new MsgTextView(activity);
        view.setText(TEXT);
        Spanned text = (Spanned) view.getText();
        TextLinkUtils.LinkSpan[] links = text.getSpans(0, text.length(), TextLinkUtils.LinkSpan.class);

        links[1].onClick(view);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("www.example.com", page.getStringExtra("url"));

        links[0].onClick(view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView operations = (ListView) dialog.findViewById(R.id.lv_content);
        assertEquals(4, operations.getAdapter().getCount());
        operations.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800138000", clipboard.getText().toString());
        assertFalse(dialog.isShowing());
    }

    private static String span(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
