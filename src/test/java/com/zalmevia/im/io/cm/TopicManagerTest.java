/*
 * Exercises the parsing and reply handling in TopicManager that need no local database. parseTopic
 * turns one topic object into a message, the set of users who liked it, and its ordered comments.
 * The tests cover which topics parse to null, how class-card thumbnails are filtered and then
 * cached, and how JsonResponseHandler routes codes to success, error, logout or exception. The
 * singleton is fetched before each test and torn down after it.
 */
package com.zalmevia.im.io.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Receiver;
import com.zalmevia.im.event.LogoutReason;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The class-circle replies as TopicManager reads them: topics with likes and comments (list and
 * detail), the class-card thumbnails and the {code,msg,data} envelope. The local tables do not
 * open here, so only what needs none of them runs.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicManagerTest {
    /**
     * Fresh for each test: setUp fetches it, and tearDown clears the singleton.
     */
    TopicManager manager;

    @Before
    public void setUp() {
        manager = TopicManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The singleton listens on the shared EventBus; other tests must not wake its uploader.
        EventBus.getDefault().unregister(manager);
        // Clearing the static field makes the next getInstance build a new manager, so no state
        // carries between tests.
        TopicManager.instance = null;
    }

    /**
     * Serialising a String produces a quoted, escaped JSON string literal. The "content" field
     * therefore holds JSON text as a string value, for example {"text":"好"} becomes
     * "{\"text\":\"好\"}".
     */
    static String content(String json) {
        return JSON.toJSONString(json);
    }

    @Test
    public void newTopicIsReadWithItsLikesAndCommentsOldestFirst() {
        // Uses fastjson's lenient default syntax, which accepts unquoted keys and single-quoted
        // strings.
        JSONObject data = JSON.parseObject("{status:'NEW',id:'t1',clsId:'c1',ownerId:'u1',visType:'ALLOW',"
                + "visUser:'u2,u3,u2',atUser:'u4',msgType:'text',content:" + content("{\"text\":\"运动会\"}")
                + ",ct:100,mt:200,liked:['u5','u2','u5'],cmt:["
                + "{id:'m2',evType:'RECMT',fromUserId:'u3',toUserId:'u2',msgType:'text',content:" + content("{\"text\":\"好\"}") + ",ct:20},"
                + "{id:'m3',evType:'CMT',fromUserId:'u3',toUserId:'u1',msgType:'voice',content:'{}',ct:5},"
                + "{id:'m1',evType:'CMT',fromUserId:'u2',toUserId:'u1',msgType:'text',content:" + content("{}") + ",ct:10}]}");

        // Holds the message, the users who liked the topic, and its comments, in that order.
        Triple<Message2, LinkedHashSet<String>, List<Comment>> topic = manager.parseTopic(data);

        Message2 m = topic.first;
        // As asserted, the reply's "id" lands in senderId, "clsId" in groupId and "ownerId" in
        // topic.
        assertEquals("t1", m.senderId);
        assertEquals("c1", m.groupId);
        assertEquals("u1", m.topic);
        // "ALLOW" becomes INCLUDE, and "visUser" is split on commas with the duplicate u2 dropped,
        // keeping first-seen order. The "atUser" value lands in excludeUsers.
        assertEquals(Message2.Visibility.INCLUDE, m.visibility);
        assertEquals(new LinkedHashSet<String>(Arrays.asList("u2", "u3")), m.includeUsers);
        assertEquals(new LinkedHashSet<String>(Arrays.asList("u4")), m.excludeUsers);
        assertEquals("运动会", ((Message2.TextContent) m.content).getText());
        assertEquals(100, m.createdAt);
        assertEquals(200, m.updatedAt);
        // The liked list loses its repeated u5 and keeps first-seen order, giving [u5, u2].
        assertEquals(Arrays.asList("u5", "u2"), new ArrayList<String>(topic.second));
        // the voice comment is dropped; the rest come oldest first
        assertEquals(2, topic.third.size());
        Comment first = topic.third.get(0), reply = topic.third.get(1);
        // Comments are ordered by "ct" (m1 at 10, then m2 at 20), and m3 at 5 is the voice comment
        // that was dropped. Content "{}" yields empty text for m1.
        assertEquals("m1", first.targetId);
        assertEquals("", ((Comment.TextPayload) first.payload).getText());
        assertEquals(false, first.pinned);
        // The reply's sourceId is the topic id. A "RECMT" comment is pinned while "CMT" is not,
        // and the replied-to user is kept in summary.
        assertEquals("t1", reply.sourceId);
        assertEquals("m2", reply.targetId);
        assertEquals(true, reply.pinned);
        assertEquals("u3", reply.author);
        assertEquals("u2", reply.summary);
        assertEquals("好", ((Comment.TextPayload) reply.payload).getText());
    }

    @Test
    public void imageTopicKeepsTextAndImagesAndUnknownVisibilityIsPublic() {
        // "ODD" is not a recognised visibility type, so the topic becomes PUBLIC. An image topic
        // carries a list of image URLs and no text.
        JSONObject data = JSON.parseObject("{status:'NEW',id:'t2',clsId:'c1',ownerId:'u1',visType:'ODD',"
                + "msgType:'image',content:" + content("{\"image\":[\"http://x/1.jpg\",\"http://x/2.jpg\"]}") + "}");

        Triple<Message2, LinkedHashSet<String>, List<Comment>> topic = manager.parseTopic(data);

        assertEquals(Message2.ContentType.IMAGE, topic.first.contentType);
        assertEquals(Message2.Visibility.PUBLIC, topic.first.visibility);
        Message2.RichContent rich = (Message2.RichContent) topic.first.content;
        assertNull(rich.getText());
        assertEquals(Arrays.asList(Uri.parse("http://x/1.jpg"), Uri.parse("http://x/2.jpg")), rich.getImages());
        // A topic without "liked" or "cmt" keys yields an empty set and an empty list rather than
        // nulls.
        assertTrue(topic.second.isEmpty());
        assertTrue(topic.third.isEmpty());
    }

    @Test
    public void topicsThatCannotBeShownAreSkipped() {
        // parseTopic returns null for a voice topic, for a text topic with no content, and for any
        // status other than "NEW".
        assertNull(manager.parseTopic(JSON.parseObject("{status:'NEW',id:'t',msgType:'voice',content:'{}'}")));
        assertNull(manager.parseTopic(JSON.parseObject("{status:'NEW',id:'t',msgType:'text'}")));
        assertNull(manager.parseTopic(JSON.parseObject("{status:'GONE',id:'t'}")));
    }

    @Test
    public void classCardThumbnailsKeepOnlyImagesAndAreServedFromTheCache() {
        // Records each delivery, so the test can count how many answers arrived.
        final List<List<String>> got = new ArrayList<List<String>>();
        Receiver<List<String>> receiver = new Receiver<List<String>>() {
            @Override
            public void receive(List<String> data) {
                got.add(data);
            }
        };
        // Of the three entries, only the two of type "image" are passed on, as URLs in their
        // original order.
        new ContentImageCallback(manager, new LinkedList<String>(), "c1", receiver).onSuccess(
                JSON.parseArray("[{type:'image',url:'http://x/a.jpg'},{type:'text',url:'t'},{type:'image',url:'http://x/b.jpg'}]"));
        // a second look-up answers at once from the cache, without a request
        manager.loadBriefs("c1", receiver);

        // One answer comes from the callback and one from loadBriefs, and both carry the same two
        // URLs.
        assertEquals(2, got.size());
        assertEquals(Arrays.asList("http://x/a.jpg", "http://x/b.jpg"), got.get(0));
        assertEquals(got.get(0), got.get(1));
    }

    /**
     * Records every callback as a string, in arrival order. onEvent is the method the default
     * EventBus calls with a posted LogoutReason, so logouts land in the same list.
     */
    public static final class Recorder implements TopicManager.Callback {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onSuccess(Object data) {
            calls.add("success " + data);
        }

        @Override
        public void onException(Throwable throwable) {
            calls.add("exception");
        }

        @Override
        public void onError(int code, String message) {
            calls.add("error " + code + " " + message);
        }

        public void onEvent(LogoutReason reason) {
            calls.add("logout " + reason);
        }
    }

    @Test
    public void envelopeCodeDecidesBetweenDataErrorAndLogout() {
        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            // Reply order: code 0 passes "data" to onSuccess, 70101 is a plain error, and 40005
            // posts a logout before its error callback. Then a non-JSON body and a transport
            // failure each reach onException.
            JsonResponseHandler handler = new JsonResponseHandler(manager, recorder);
            handler.onSuccess(200, null, "{\"code\":0,\"data\":{\"ct\":5}}");
            handler.onSuccess(200, null, "{\"code\":70101,\"msg\":\"gone\"}");
            handler.onSuccess(200, null, "{\"code\":40005,\"msg\":\"token\"}");
            handler.onSuccess(200, null, "<html>");
            handler.onFailure(500, null, (String) null, new RuntimeException("down"));
        } finally {
            // Unregistering in finally keeps this recorder off the shared bus even when a call
            // throws.
            EventBus.getDefault().unregister(recorder);
        }
        // The logout entry appears before "error 40005", so the event is posted and delivered
        // before onError is called.
        assertEquals(Arrays.asList("success {\"ct\":5}", "error 70101 gone", "logout TOKEN_INVALID",
                "error 40005 token", "exception", "exception"), recorder.calls);
    }
}
