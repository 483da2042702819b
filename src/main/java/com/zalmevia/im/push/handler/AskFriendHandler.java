/*
 * Records an incoming friend request. The sender's profile is saved. Unless the sender is already
 * a friend, a pending UserApply is created or refreshed and a BooleanPair event is posted.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.contacts.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 收到好友请求
 */
public final class AskFriendHandler implements MessageHandler {
    @Override
    public final void handle(Context context, String uid, long time, JSONObject extra) {
        String askMsg = extra.getString("askMsg");
        String usrId = extra.getString("usrId");
        String usrImg = extra.getString("usrImg");
        String usrName = extra.getString("usrName");
        boolean usrActive = true;
        // usrLoc and usrMale are unboxed, so a missing value throws before the profile is saved.
        // usrActive is fixed to true.
        int usrLoc = extra.getInteger("usrLoc");
        boolean usrMale = extra.getBoolean("usrMale");

        UserInfo userInfo = new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale);
        ContactsRepository.getInstance(context).saveUsr(userInfo);

        // An existing friend ends handling here, leaving only the profile update.
        if (ContactsRepository.getInstance(context).findFri(userInfo.getId(), false) == null) {
            UserApply userApply = ContactsRepository.getInstance(context).findFriAsk(userInfo.getId());
            if (userApply == null) {
                // Messages accumulate across repeats. A first request with a message followed by
                // one without leaves one entry, and a second request with a message leaves two.
                List<String> msgList = new LinkedList<String>();
                if (askMsg != null) {
                    msgList.add(askMsg);
                }
                userApply = new UserApply(userInfo.getId(), msgList, UserApply.ApplyState.ASKED,
                        false, new Date(time));
                ContactsRepository.getInstance(context).saveFriAsk(userApply);
            } else {
                // A repeat is pending again and unread, with or without a message. Unlike the
                // class case, the stored time is never updated on a repeat.
                if (askMsg != null) {
                    userApply.getMsgList().add(askMsg);
                }
                userApply.setAskState(UserApply.ApplyState.ASKED);
                userApply.setReadState(false);
                ContactsRepository.getInstance(context).saveFriAsk(userApply);
            }
            // Unlike the class request, no system notice is raised; only the event is posted, and
            // only for non-friends.
            EventBus.getDefault().post(new BooleanPair(false, true));
        }
    }
}
