/*
 * Turns every broadcast it receives into a connectivity event by asking NetworkUtils whether a
 * network is available and posting CONNECTED or DISCONNECT on the default EventBus, whatever the
 * intent's action.
 */
package com.zalmevia.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevia.im.event.ConnectionState;
import com.zalmevia.im.util.NetworkUtils;

import de.greenrobot.event.EventBus;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = NetworkUtils.isNetworkAvailable(context);
        if (available)
            EventBus.getDefault().post(ConnectionState.CONNECTED);
        else
            EventBus.getDefault().post(ConnectionState.DISCONNECT);
    }
}
