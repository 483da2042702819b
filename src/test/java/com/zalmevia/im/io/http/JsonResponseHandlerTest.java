/*
 * Feeds JsonResponseHandler reply bodies and one transport failure, and records what reaches its
 * ResponseCallback and the default EventBus. A shared subscriber collects posted LogoutReason
 * events in events. A shared callback writes the name of each call to calls and its argument to
 * values at the same index. JUnit builds a new test instance per test, so the three lists start
 * empty each time.
 */
package com.zalmevia.im.io.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.LogoutReason;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The IM API envelope {code, msg}: code 0 hands msg to onSuccess, -3 also logs the user out, any
 * other code goes to onError, and everything that is not a readable envelope to onException.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonResponseHandlerTest {

    /**
     * LogoutReason objects received from the default EventBus.
     */
    final List<Object> events = new ArrayList<Object>();
    /**
     * One entry per callback invocation, such as "success" or "error -3".
     */
    final List<String> calls = new ArrayList<String>();
    /**
     * Parallel to calls: the payload, the message, or the Throwable passed to that call.
     */
    final List<Object> values = new ArrayList<Object>();

    /**
     * EventBus finds the public onEvent method by name when the subscriber registers.
     */
    public final class Subscriber {
        public void onEvent(LogoutReason reason) {
            events.add(reason);
        }
    }

    final Subscriber subscriber = new Subscriber();

    final ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
        @Override
        public void onSuccess(Object msg) {
            calls.add("success");
            values.add(msg);
        }

        @Override
        public void onError(int code, Object msg) {
            calls.add("error " + code);
            values.add(msg);
        }

        @Override
        public void onException(Throwable e) {
            calls.add("exception");
            values.add(e);
        }
    };

    @Before
    public void register() {
        // Registered before each test and removed after it, so a logout posted in one test cannot
        // be counted in another.
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(subscriber);
    }

    private void reply(String body) {
        // Each call wraps the body as an HTTP 200 reply and uses a new handler around the shared
        // callback.
        new JsonResponseHandler(null, callback).onSuccess(200, null, body);
    }

    @Test
    public void codeZeroHandsThePayloadInMsgToOnSuccess() {
        // The "msg" value reaches onSuccess as parsed: an object arrives as a JSONObject and an
        // array as a JSONArray.
        reply("{\"code\":0,\"msg\":{\"token\":\"up-token\",\"domain\":\"http://cdn\"}}");
        reply("{\"code\":0,\"msg\":[1,2]}");
        assertEquals("[success, success]", calls.toString());
        assertEquals("up-token", ((JSONObject) values.get(0)).getString("token"));
        assertEquals(2, ((JSONArray) values.get(1)).size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void codeMinusThreeLogsOutAndStillReportsTheError() {
        // Code -3 posts TOKEN_INVALID and also calls onError with the msg text.
        reply("{\"code\":-3,\"msg\":\"token expired\"}");
        assertEquals("[error -3]", calls.toString());
        assertEquals("token expired", values.get(0));
        assertEquals(1, events.size());
        assertEquals(LogoutReason.TOKEN_INVALID, events.get(0));
    }

    @Test
    public void otherCodesAreErrorsWithoutLogout() {
        reply("{\"code\":1002,\"msg\":\"no such class\"}");
        assertEquals("[error 1002]", calls.toString());
        assertEquals("no such class", values.get(0));
        assertTrue(events.isEmpty());
    }

    @Test
    public void unreadableRepliesFailedTransportAndThrowingCallbacksGoToOnException() {
        // Neither a non-JSON body nor an envelope lacking "code" counts as success. Both reach
        // onException.
        reply("<html>502</html>");
        reply("{\"msg\":\"no code\"}");
        // A transport failure reaches onException with the original IOException, as values index 2
        // shows.
        new JsonResponseHandler(null, callback).onFailure(0, null, (String) null, new IOException("refused"));
        // Its onSuccess throws. The handler catches this and hands the exception to the same
        // callback's onException, which forwards it to the shared recorder.
        new JsonResponseHandler(null, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object msg) {
                throw new IllegalStateException("bad payload");
            }

            @Override
            public void onError(int code, Object msg) {
            }

            @Override
            public void onException(Throwable e) {
                callback.onException(e);
            }
        }).onSuccess(200, null, "{\"code\":0,\"msg\":{}}");
        assertEquals("[exception, exception, exception, exception]", calls.toString());
        assertEquals("refused", ((Throwable) values.get(2)).getMessage());
        assertEquals("bad payload", ((Throwable) values.get(3)).getMessage());
        assertTrue(events.isEmpty());
    }
}
