/*
 * Removes the listed users from a class in the contacts store. When the own account is among them,
 * it adds a removal notice to that class's session.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

/**
 * 班级成员移除
 */
public final class ClassUserRemovedHandler implements MessageHandler {

    @Override
    public final void handle(Context context, String uid, long time, JSONObject extra) {
        // The own id is read once before the loop and compared against each listed id.
        String me = AppEnvironment.getInstance(context).getAccountId();
        String clsId = extra.getString("clsId");
        JSONArray clsUsrList = extra.getJSONArray("clsUsrList");
        // The array must hold strings. Each id is passed to deleteClsUsr whether or not it was
        // stored, and an own id adds the notice after its own deletion.
        for (String clsUsrId : (Iterable<String>) (Iterable) clsUsrList) {
            ContactsRepository.getInstance(context).deleteClsUsr(clsId, clsUsrId);

            if (clsUsrId.equals(me)) {
                Message2 msg = new Message2(SessionType.CLS, clsId, Message2.Direction.SEND,
                        new Message2.Flags(1), System.currentTimeMillis(),
                        System.currentTimeMillis(), new FriendRequestContent("你已被移出班级"),
                        Message2.SendState.SENT, AppEnvironment.getInstance(context).getAccountId());
                ProviderRouter.getInstance(context).sendMessage(msg);
            }
        }

    }
}
