/*
 * Checks the link spans of MsgTextView. Tapping the web address starts WebActivity with the
 * address as its url extra. Tapping the digit run shows a dialog of phone actions, whose copy
 * entry puts the number on the clipboard and closes the dialog. TEXT mixes a number, an address
 * and an emoji.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Message text: a tapped web address opens the page, a tapped digit run offers the phone actions
 * (MessageTextTest covers how the links are found).
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTextViewTest {

    static final String TEXT = "电话13800138000，网址www.example.com 好😀";

    @Test
    public void aWebLinkOpensThePageAndANumberOffersCallAddAndCopy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsgTextView view = new MsgTextView(activity);
        view.setText(TEXT);
        Spanned text = (Spanned) view.getText();
        // The spans come back in text order, so index 0 is the number and index 1 the address.
        TextLinkUtils.LinkSpan[] links = text.getSpans(0, text.length(), TextLinkUtils.LinkSpan.class);

        links[1].onClick(view);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("www.example.com", page.getStringExtra("url"));

        links[0].onClick(view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog lists four operations, and entry 2 is the copy action.
        ListView operations = (ListView) dialog.findViewById(R.id.lv_content);
        assertEquals(4, operations.getAdapter().getCount());
        operations.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800138000", clipboard.getText().toString());
        // Picking an operation dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
