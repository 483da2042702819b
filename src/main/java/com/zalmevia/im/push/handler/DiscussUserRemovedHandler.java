/*
 * Removes the listed users from a discussion. For each stored member it adds a leave notice with
 * their name to the session, and for the own account it also adds a removal notice.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

/**
 * 群聊成员移除
 */
public final class DiscussUserRemovedHandler implements MessageHandler {
    @Override
    public final void handle(Context context, String uid, long time, JSONObject extra) {
        String me = AppEnvironment.getInstance(context).getAccountId();
        String disId = extra.getString("disId");
        JSONArray disUsrList = extra.getJSONArray("disUsrList");
        // Elements must be strings, otherwise the cast fails with ClassCastException.
        for (String disUsrId : (Iterable<String>) (Iterable) disUsrList) {
            // The member must be read before deleteDisUsr below, since the leave notice uses the
            // stored name.
            DiscussionMember discussionMember = ContactsRepository.getInstance(context)
                    .findDisUsr(disId, disUsrId, null);
            // Ids with no stored member get no leave notice but are still passed to deleteDisUsr.
            if (discussionMember != null) {
                Message2 msg = new Message2(SessionType.DIS, disId, Message2.Direction.SEND,
                        new Message2.Flags(1), System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        new FriendRequestContent(discussionMember.getName() + "退出了群聊"),
                        Message2.SendState.SENT, AppEnvironment.getInstance(context).getAccountId());
                ProviderRouter.getInstance(context).sendMessage(msg);
            }

            ContactsRepository.getInstance(context).deleteDisUsr(disId, disUsrId);

            // Example: a list holding only the own id, stored as a member, yields two messages in
            // order: the leave notice with the own name, then the removal notice.
            if (disUsrId.equals(me)) {
                Message2 msg = new Message2(SessionType.DIS, disId, Message2.Direction.SEND,
                        new Message2.Flags(1), System.currentTimeMillis(),
                        System.currentTimeMillis(), new FriendRequestContent("你被移出了群聊"),
                        Message2.SendState.SENT, AppEnvironment.getInstance(context).getAccountId());
                ProviderRouter.getInstance(context).sendMessage(msg);
            }
        }
    }
}
