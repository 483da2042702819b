/*
 * Stores messages in one class session through ProviderRouter, then opens ChatImageBrowserActivity
 * on them. setUp registers the local and RongIM providers with the router once per run and
 * connects a new user for each test. Each test also gets its own session id, so messages stored by
 * earlier tests never appear. store returns the local id of each message, and open passes one of
 * these ids as the tapped picture, along with how many chat rows were shown.
 */
package com.zalmevia.im.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zalmevia.im.app.App;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;
import com.zalmevia.im.io.xim.provider.local.LocalMessageProvider;
import com.zalmevia.im.io.xim.provider.rongcloud.RongImProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Viewing a conversation's pictures: the browser opens on the tapped picture and pages back into
 * older ones, read through the router from the IM service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatImageBrowserActivityTest {
    /**
     * Counts setUp calls, so each test gets its own viewer name and session id.
     */
    static int run;
    /**
     * The router keeps its providers across tests, so this flag stops them from being added a
     * second time.
     */
    static boolean registered;

    String cls;
    Activity chat;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        App.getInstance().markReady();
        if (!registered) {
            // As App.coreInitialize does; the router keeps them for the rest of the run.
            ProviderRouter.getInstance(context).addProvider(LocalMessageProvider.getInstance(context));
            ProviderRouter.getInstance(context).addProvider(RongImProvider.getInstance(context));
            registered = true;
        }
        run++;
        RongImProvider.getInstance(context).connect("viewer" + run, null);
        // Runs anything the connect posted to the main thread before messages are stored.
        shadowOf(Looper.getMainLooper()).idle();
        // Zero-padded session id: run 3 gives "v00000000000003", which is 15 characters.
        cls = String.format("v%014d", run);
        chat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each message is received in the class session from "teacher", with timestamps 1 and state
     * SENT. The returned int is the local id that the browser's messages report.
     */
    private int store(MessageContent content) {
        return ProviderRouter.getInstance(chat).sendMessage(new Message2(SessionType.CLS, cls, Message2.Direction.RECEIVE,
                new Message2.Flags(1), 1L, 1L, content, Message2.SendState.SENT, "teacher"));
    }

    private ChatImageBrowserActivity open(int msgId, int shown) {
        ChatImageBrowserActivity.start(chat, cls, SessionType.CLS, msgId, shown);
        // start only records the intent on the chat's shadow; the browser is then built from that
        // intent.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(ChatImageBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnTheTappedPictureAndPrependsOlderOnesAtTheFirstPage() {
        List<Integer> images = new ArrayList<>();
        // Pictures and texts alternate, so the browser has to skip the text rows when it collects
        // pictures.
        for (int i = 0; i < 6; i++) {
            images.add(store(new ImageContent(Uri.parse("file:///c/t" + i), Uri.parse("file:///c/i" + i))));
            store(new PlainTextContent("text " + i));
        }

        // The chat shows 3 rows; the browser loads 4 pictures, the newest ones, oldest first.
        ChatImageBrowserActivity browser = open(images.get(4), 3);
        // Trace: pictures 2 to 5 are loaded, so the tapped picture 4 sits at index 2.
        assertEquals(4, browser.messages.size());
        assertEquals((int) images.get(2), browser.messages.get(0).getLocalId());
        assertEquals(2, browser.pager.getCurrentItem());
        assertTrue(browser.messages.get(2).getContent() instanceof ImageContent);

        // Paging to the first item loads pictures 0 and 1 and puts them in front. The pager shifts
        // by two, so picture 2 is still on screen, now at index 2.
        browser.pager.setCurrentItem(0, false);
        assertEquals(6, browser.messages.size());
        assertEquals((int) images.get(0), browser.messages.get(0).getLocalId());
        assertEquals(2, browser.pager.getCurrentItem());
        // Saving takes the picture at currentIndex: still the one on screen.
        assertEquals(2, browser.currentIndex);
    }

    @Test
    public void closesWhenTheConversationHasNoPicture() {
        store(new PlainTextContent("only text"));
        ChatImageBrowserActivity browser = open(0, 1);
        // The browser checks the session for pictures after setup, so the looper is drained before
        // asserting that it finished and showed the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
        assertEquals("没有任何图片可以查看", ShadowToast.getTextOfLatestToast());
    }
}
