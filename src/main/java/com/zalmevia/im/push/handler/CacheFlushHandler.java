/*
 * Answers a flush push by resyncing all contacts through the repository, ignoring uid, time and
 * the extra payload.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.contacts.ContactsRepository;

public final class CacheFlushHandler implements MessageHandler {
    @Override
    public final void handle(Context context, String uid, long time, JSONObject extra) {
        ContactsRepository.getInstance(context).syncContacts();
    }
}
