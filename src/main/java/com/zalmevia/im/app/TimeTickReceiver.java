/*
 * Counts the five-minute alarm broadcasts that App registers it for and posts the running count as
 * a LongValue on the default EventBus, so the first tick posts 1 and the third posts 3.
 */
package com.zalmevia.im.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevia.im.event.LongValue;

import de.greenrobot.event.EventBus;

final class TimeTickReceiver extends BroadcastReceiver {

    final App app;
	long tickCount = 0;

    TimeTickReceiver(App app) {
        super();
        this.app = app;
    }

	@Override
	public final void onReceive(Context context, Intent pIntent) {
		++tickCount;
		EventBus.getDefault().post(new LongValue(tickCount));
	}
}
