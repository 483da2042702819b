/*
 * Checks that NetworkReceiver turns each connectivity broadcast into a ConnectionState posted on
 * the default EventBus. It posts CONNECTED while Robolectric reports an active network and
 * DISCONNECT once the active network info is cleared. States collects the posted values, and the
 * finally block unregisters it even when an assertion fails.
 */
package com.zalmevia.im.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalmevia.im.event.ConnectionState;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    /**
     * Collects ConnectionState events; EventBus finds onEvent by its name, so it must stay public.
     */
    public static final class States {
        final List<ConnectionState> seen = new ArrayList<>();

        public void onEvent(ConnectionState state) {
            seen.add(state);
        }
    }

    @Test
    public void aConnectivityChangePostsWhetherTheNetworkIsUp() {
        Context app = RuntimeEnvironment.getApplication();
        States states = new States();
        EventBus.getDefault().register(states);
        try {
            Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
            // Robolectric's default connectivity has an active network, so the first broadcast
            // must post CONNECTED.
            new NetworkReceiver().onReceive(app, change);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network info, the same broadcast must post DISCONNECT.
            shadowOf(cm).setActiveNetworkInfo(null);
            new NetworkReceiver().onReceive(app, change);
            assertEquals(2, states.seen.size());
            assertEquals(ConnectionState.CONNECTED, states.seen.get(0));
            assertEquals(ConnectionState.DISCONNECT, states.seen.get(1));
        } finally {
            EventBus.getDefault().unregister(states);
        }
    }
}
