/*
 * Handles a dismissed class by deleting it from the contacts store, adding a notice message to
 * that class's session through ProviderRouter, and posting a BooleanPair event.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

import de.greenrobot.event.EventBus;

/**
 * 班级被解散
 */
public final class ClassDismissHandler implements MessageHandler {
    @Override
    public final void handle(Context context, String uid, long time, JSONObject extra) {
        String clsId = extra.getString("clsId");
        ContactsRepository.getInstance(context).deleteCls(clsId);

        // The notice is built as already sent from the own account, after the class has been
        // deleted. Both of its timestamps come from the device clock, not the push time.
        Message2 msg = new Message2(SessionType.CLS, clsId, Message2.Direction.SEND,
                new Message2.Flags(1), System.currentTimeMillis(),
                System.currentTimeMillis(),
                new FriendRequestContent("班级已解散"),
                Message2.SendState.SENT, AppEnvironment.getInstance(context).getAccountId());
        ProviderRouter.getInstance(context).sendMessage(msg);

        EventBus.getDefault().post(new BooleanPair(false, true));
    }
}
