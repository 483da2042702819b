/*
 * Handles being removed as a friend: deletes the friend entry named by usrId in extra and posts a
 * BooleanPair event, leaving uid and time unused.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;

import de.greenrobot.event.EventBus;

/**
 * 被删除好友
 */
public final class DeleteFriendHandler implements MessageHandler {
    @Override
    public final void handle(Context context, String uid, long time, JSONObject extra) {
        String usrId = extra.getString("usrId");
        ContactsRepository.getInstance(context).deleteFri(usrId);
        EventBus.getDefault().post(new BooleanPair(false, true));
    }
}
