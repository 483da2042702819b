/*
 * Handles a dismissed discussion by deleting it from the contacts store, clearing and then
 * removing its session through ProviderRouter, and posting a BooleanPair event. Unlike a dismissed
 * class, no notice message is added.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

import de.greenrobot.event.EventBus;

/**
 * 群聊被解散
 */
public final class DiscussDismissHandler implements MessageHandler {
    @Override
    public final void handle(Context context, String uid, long time, JSONObject extra) {
        String disId = extra.getString("disId");
        ContactsRepository.getInstance(context).deleteDis(disId);
        ProviderRouter.getInstance(context).clearSession(SessionType.DIS, disId);
        ProviderRouter.getInstance(context).removeSession(SessionType.DIS, disId);
        EventBus.getDefault().post(new BooleanPair(false, true));
    }
}
