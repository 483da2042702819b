/*
 * Opens WebActivity with different intent extras and checks the address loaded into its WebView,
 * the title bar, and the optional more-menu. One test opens the menu and chooses an entry,
 * checking that the link reaches the clipboard and that the dialog closes. Another shows that an
 * intent with no address finishes the activity.
 */
package com.zalmevia.im.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalmevia.im.R;
import com.zalmevia.im.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void ready() {
        // Runs before each test, so WebActivity starts with the App marked ready.
        App.getInstance().markReady();
    }

    static WebActivity open(Intent intent) {
        // setup drives the activity through create, start and resume, so the first page load has
        // happened before the tests assert.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void bareAddressGetsHttpAndTheMenuCopiesTheLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "m.messenger.example/help").putExtra("title", "帮助");
        WebActivity activity = open(intent);
        assertEquals("http://m.messenger.example/help", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("帮助", activity.topBar.getTitle());
        // With no "showMore" extra, the right-hand menu button is visible.
        assertEquals(View.VISIBLE, activity.topBar.getRightView().getVisibility());

        activity.topBar.getRightView().performClick();
        // Takes the dialog most recently shown, which is the menu the click opened.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.lv_content);
        assertEquals(4, items.getAdapter().getCount());
        // The menu has four rows. Choosing row 2 puts the loaded address, with its added scheme,
        // on the clipboard and closes the dialog.
        items.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.messenger.example/help", clipboard.getText().toString());
        assertTrue(!menu.isShowing());
    }

    @Test
    public void addressWithSchemeIsKeptAndNoMenuWhenNotAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://m.messenger.example/a").putExtra("showMore", false);
        WebActivity activity = open(intent);
        assertEquals("https://m.messenger.example/a", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.topBar.getRightView().getVisibility());
    }

    @Test
    public void noAddressClosesTheScreen() {
        WebActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
        // An intent without a "url" extra makes the activity finish during setup.
        assertTrue(activity.isFinishing());
    }
}
