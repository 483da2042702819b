/*
 * Records a request from another user to join a class. The sender's profile is always saved.
 * Unless the sender is already a member, a pending application is created or refreshed, a
 * join-request notice is raised and a BooleanPair event is posted.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.notice.notify.NoticeManager;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 收到班级加入请求
 */
public final class AskClassHandler implements MessageHandler {
    @Override
    public final void handle(Context context, String uid, long time, JSONObject extra) {
        String askMsg = extra.getString("askMsg");
        String clsId = extra.getString("clsId");
        String usrId = extra.getString("usrId");
        String usrImg = extra.getString("usrImg");
        String usrName = extra.getString("usrName");
        // The sender is always stored as active. usrLoc and usrMale are unboxed, so a payload
        // missing either throws before anything is saved.
        boolean usrActive = true;
        int usrLoc = extra.getInteger("usrLoc");
        boolean usrMale = extra.getBoolean("usrMale");

        UserInfo userInfo = new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale);
        // The profile is saved even when the sender already belongs to the class and nothing else
        // happens.
        ContactsRepository.getInstance(context).saveUsr(userInfo);

        ClassMember classMember = ContactsRepository.getInstance(context).findClsUsr(
                clsId, userInfo.getId(), false);
        // An existing membership ends handling here, with no application, notice or event.
        if (classMember == null) {
            ClassApply classApply = ContactsRepository.getInstance(context).findClsAsk(
                    clsId, userInfo.getId());
            if (classApply == null) {
                // With no askMsg, the new application starts with an empty message list rather
                // than a null one.
                List<String> msgList = new LinkedList<String>();
                if (askMsg != null) {
                    msgList.add(askMsg);
                }
                classApply = new ClassApply(clsId, userInfo.getId(), msgList,
                        ClassApply.AskState.ASKED, false, new Date(time));
                ContactsRepository.getInstance(context).saveClsAsk(classApply);
            } else {
                // A repeated request is pending again and unread, with or without a message.
                if (askMsg != null) {
                    classApply.getMsgList().add(askMsg);
                }
                classApply.setTime(new Date(time));
                classApply.setReadState(false);
                classApply.setAskState(ClassApply.AskState.ASKED);
                ContactsRepository.getInstance(context).saveClsAsk(classApply);
            }
            NoticeManager.getInstance(context).notifyClassJoinRequest(clsId, userInfo.getId());
            EventBus.getDefault().post(new BooleanPair(false, true));
        }
    }
}
