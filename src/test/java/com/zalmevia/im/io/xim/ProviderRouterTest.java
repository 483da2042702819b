/*
 * Exercises ProviderRouter with two providers registered: the local provider for public-service
 * sessions, and the RongCloud-backed provider for system, private, class and discussion sessions.
 * Before each test, connect clears the router's provider list, re-adds both providers and connects
 * the IM provider as a fresh user. It then registers for the StatusHolder events that carry
 * received messages. A static counter gives each test its own user, class and discussion ids, so
 * sessions the in-process IM service keeps from earlier tests do not collide. The tests then send,
 * receive, list, count, mark read, delete and clear only through the router.
 */
package com.zalmevia.im.io.xim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.event.StatusHolder;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;
import com.zalmevia.im.io.xim.provider.local.LocalMessageProvider;
import com.zalmevia.im.io.xim.provider.rongcloud.RongImProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

/**
 * The router with both providers registered as App.coreInitialize does, the IM one connected
 * through the in-process IM service. It runs under the manifest's App, whose loading installs the
 * default EventBus first, as in every process of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderRouterTest {
    /**
     * Static so it keeps growing across test instances; its value suffixes every id, so each test
     * starts with sessions nobody has used.
     */
    static int run;

    ProviderRouter router;
    String me;
    String cls;
    String dis;
    final List<Message2> received = new ArrayList<>();

    @Before
    public void connect() {
        Context context = RuntimeEnvironment.getApplication();
        run++;
        me = "me" + run;
        // The zero padding fixes the lengths: "c" plus 14 digits is 15 characters and "d" plus 15
        // digits is 16. Run 3 gives c00000000000003. The router tells the two kinds apart by this
        // length alone.
        cls = String.format("c%014d", run);     // 15 characters: a class
        dis = String.format("d%015d", run);     // 16 characters: a discussion
        router = ProviderRouter.getInstance(context);
        // Clearing first keeps the singleton router from holding duplicate providers added by
        // earlier tests.
        router.providers.clear();
        router.addProvider(LocalMessageProvider.getInstance(context));
        router.addProvider(RongImProvider.getInstance(context));

        final String[] connected = new String[1];
        // connect reports the user id through a callback run on the main looper, hence the idle
        // and the check that the id came back as me.
        RongImProvider.getInstance(context).connect(me, new Callback<String, Void>() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = userId;
            }

            @Override
            public void onFailure(Void data) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(me, connected[0]);
        // Registering only after connecting means only messages received in the test body land in
        // received.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each received message; it must stay public and
     * keep this name.
     */
    public void onEventMainThread(StatusHolder holder) {
        received.add(holder.status);
    }

    /**
     * Builds an outgoing message from me that is already marked sent; the router assigns the local
     * id when it sends.
     */
    private Message2 local(SessionType type, String id, MessageContent content) {
        return new Message2(type, id, Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(),
                System.currentTimeMillis(), content, Message2.SendState.SENT, me);
    }

    private static List<String> ids(List<SessionKey> keys) {
        List<String> ids = new ArrayList<>();
        for (SessionKey key : keys) {
            ids.add(key.getSessionId());
        }
        return ids;
    }

    @Test
    public void routesBySessionTypeAndTellsClassesFromDiscussionsByIdLength() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(LocalMessageProvider.getInstance(context).supports(SessionType.PS));
        assertFalse(RongImProvider.getInstance(context).supports(SessionType.PS));
        for (SessionType type : new SessionType[]{SessionType.SYS, SessionType.PRI, SessionType.CLS, SessionType.DIS}) {
            assertTrue(RongImProvider.getInstance(context).supports(type));
            assertFalse(LocalMessageProvider.getInstance(context).supports(type));
        }

        // Both go out as GROUP conversations; the id length brings them back apart.
        assertTrue(router.sendMessage(local(SessionType.CLS, cls, new FriendRequestContent("班级名称已修改"))) > 0);
        assertTrue(router.sendMessage(local(SessionType.DIS, dis, new FriendRequestContent("讨论组已创建"))) > 0);

        // Listing by type must split the shared group conversations by id length, so each id
        // appears only in its own list.
        assertTrue(ids(router.listSessions(SessionType.CLS)).contains(cls));
        assertFalse(ids(router.listSessions(SessionType.CLS)).contains(dis));
        assertTrue(ids(router.listSessions(SessionType.DIS)).contains(dis));
        assertFalse(ids(router.listSessions(SessionType.DIS)).contains(cls));

        // -1 asks for the newest page. The tip just sent is first and must come back as DIS with
        // its text intact.
        Message2 tip = router.listRecent(SessionType.DIS, dis, -1).get(0);
        assertEquals(SessionType.DIS, tip.getSessionType());
        assertEquals("讨论组已创建", ((FriendRequestContent) tip.getContent()).getText());

        // Setting the flag to true marks the session temporary, which findSession then reports.
        router.setSessionFlag(SessionType.CLS, cls, true);
        assertTrue(router.findSession(SessionType.CLS, cls).isTemporary());
    }

    @Test
    public void receivedMessagesArePostedWithTheirSessionAndCountedUntilRead() {
        // A second client in the same process plays the sender; the idle lets its connection
        // finish before it sends.
        RongIMClient peer = RongIMClient.connect("peer" + run, null);
        shadowOf(Looper.getMainLooper()).idle();
        peer.sendMessage(RongIMClient.ConversationType.PRIVATE, me, TextMessage.obtain("你好"), null);
        peer.sendMessage(RongIMClient.ConversationType.GROUP, cls, TextMessage.obtain("班级"), null);
        peer.sendMessage(RongIMClient.ConversationType.GROUP, dis, TextMessage.obtain("讨论"), null);
        // Idling delivers all three messages, which arrive as StatusHolder events in the order
        // they were sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, received.size());
        assertEquals(SessionType.PRI, received.get(0).getSessionType());
        // For a received private message the session id is the sender's id; for a group message
        // the sender shows up as the peer id.
        assertEquals("peer" + run, received.get(0).getSessionId());
        assertEquals(Message2.Direction.RECEIVE, received.get(0).getDirection());
        assertEquals("你好", ((PlainTextContent) received.get(0).getContent()).getText());
        assertEquals(SessionType.CLS, received.get(1).getSessionType());
        assertEquals(SessionType.DIS, received.get(2).getSessionType());
        assertEquals("peer" + run, received.get(2).getPeerId());

        // Classes and discussions share the IM service's group type; each counts only its own.
        assertEquals(1, router.countUnread(SessionType.CLS));
        assertEquals(1, router.countUnread(SessionType.DIS));
        // countMessages gives 1 for the private session before markRead and 0 after it.
        assertEquals(1, router.countMessages(SessionType.PRI, "peer" + run));
        router.markRead(SessionType.PRI, "peer" + run);
        assertEquals(0, router.countMessages(SessionType.PRI, "peer" + run));
    }

    @Test
    public void historyComesTenAtATimeNewestFirst() {
        // Twelve messages go into a fresh peer: eleven texts, m0 to m10, and then one image.
        String peer = "hist" + run;
        int first = 0;
        for (int i = 0; i < 11; i++) {
            int id = router.sendMessage(local(SessionType.PRI, peer, new PlainTextContent("m" + i)));
            if (i == 0) {
                first = id;
            }
        }
        int image = router.sendMessage(local(SessionType.PRI, peer,
                new ImageContent(Uri.parse("file:///c/t.jpg"), Uri.parse("file:///c/i.jpg"))));

        // Pages hold ten messages, newest first, so the first page runs from the image down to m2.
        // Asking for messages before the last id on it (m2) returns the remaining m1 and m0, with
        // m0 last.
        List<Message2> page = router.listRecent(SessionType.PRI, peer, -1);
        assertEquals(10, page.size());
        assertEquals(image, page.get(0).getLocalId());
        List<Message2> older = router.listRecent(SessionType.PRI, peer, page.get(9).getLocalId());
        assertEquals(2, older.size());
        assertEquals(first, older.get(1).getLocalId());

        // Filtering by content class finds only the single image, counting from the newest (-1)
        // and returning at most 10.
        List<Message2> images = router.listMessages(SessionType.PRI, peer, ImageContent.class, -1, 10);
        assertEquals(1, images.size());
        assertEquals(image, images.get(0).getLocalId());

        assertNotNull(router.findMessage(SessionType.PRI, peer, first));
        // deleteMessages takes local ids; after the call, findMessage returns null for that id.
        router.deleteMessages(SessionType.PRI, new int[]{first});
        assertNull(router.findMessage(SessionType.PRI, peer, first));

        // clearSession empties the session, so even the newest page comes back empty.
        router.clearSession(SessionType.PRI, peer);
        assertTrue(router.listRecent(SessionType.PRI, peer, -1).isEmpty());
    }
}
