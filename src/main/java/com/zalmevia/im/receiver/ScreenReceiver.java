package com.zalmevia.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevia.im.event.BooleanFlag;

import de.greenrobot.event.EventBus;

/**
 * Registered by App for screen on/off. Posts BooleanFlag(true) when the screen goes off and
 * BooleanFlag(false) when it comes on: EventSubscriber then notifies even for messages marked
 * read, and RongImProvider and TopicManager resume on false.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new BooleanFlag(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())));
    }
}
