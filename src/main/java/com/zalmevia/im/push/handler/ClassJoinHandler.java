/*
 * Applies a push saying the own account was added to a class. The class, its member rows and the
 * listed users' profiles are parsed from extra. They are saved in one repository transaction,
 * which also marks any own pending application to that class as passed. Afterwards a notice naming
 * the inviter is added to the class session, the class is flagged as new in the state store, and a
 * BooleanPair event is posted.
 */
package com.zalmevia.im.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 加入新班级
 */
public final class ClassJoinHandler implements MessageHandler {
    @Override
    public final void handle(Context context, String uid, long time, JSONObject extra) {
        String clsId = extra.getString("clsId");
        String clsName = extra.getString("clsName");
        String clsImg = extra.getString("clsImg");
        boolean clsDel = extra.getBoolean("clsDel");
        Date clsMt = extra.getDate("clsMt");

        ClassInfo classInfo = new ClassInfo(clsId, clsName, clsImg, false);

        // All parsing happens before the transaction, so a bad payload throws before anything is
        // written. A null clsUsrList or usrList fails its for-each, and a missing unboxed field
        // throws too.
        List<ClassMember> classMembers = new LinkedList<ClassMember>();
        JSONArray clsUsrList = extra.getJSONArray("clsUsrList");
        // The double cast lets the raw JSONArray be walked as JSONObject elements, so an element
        // of another type throws ClassCastException.
        for (JSONObject clsUsr : (Iterable<JSONObject>) (Iterable) clsUsrList) {
            String clsUsrId = clsUsr.getString("clsUsrId");
            String clsUsrName = clsUsr.getString("clsUsrName");
            String clsUsrType = clsUsr.getString("clsUsrType");
            String clsUsrLabel = clsUsr.getString("clsUsrLabel");
            // getLongValue yields 0 when clsUsrCt is absent. clsUsrDel and the usr fields below
            // are unboxed and throw when absent.
            long clsUsrCt = clsUsr.getLongValue("clsUsrCt");
            boolean clsUsrDel = clsUsr.getBoolean("clsUsrDel");
            Date clsUsrMt = clsUsr.getDate("clsUsrMt");
            classMembers.add(new ClassMember(clsId, clsUsrId, clsUsrName,
                    ClassMember.MemberType.getType(clsUsrType), clsUsrLabel, clsUsrCt, false));
        }

        List<UserInfo> userInfos = new LinkedList<UserInfo>();
        JSONArray usrList = extra.getJSONArray("usrList");
        for (JSONObject usr : (Iterable<JSONObject>) (Iterable) usrList) {
            String usrId = usr.getString("usrId");
            String usrImg = usr.getString("usrImg");
            String usrName = usr.getString("usrName");
            boolean usrActive = usr.getBoolean("usrActive");
            int usrLoc = usr.getInteger("usrLoc");
            boolean usrMale = usr.getBoolean("usrMale");
            long usrMt = usr.getLong("usrMt");
            userInfos.add(new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale));
        }

        /* 同步班级、成员、用户信息 */
        try {
            // markTransactionSuccessful is reached only when every save below returns normally.
            // endTransaction2 runs in the finally either way, so an exception still closes the
            // transaction and then propagates to the dispatcher.
            ContactsRepository.getInstance(context).beginTransaction2();
            {
                /* 同步班级信息 */
                ContactsRepository.getInstance(context).saveCls(classInfo);

                /* 同步班级成员 */
                for (ClassMember classMember : classMembers) {
                    ContactsRepository.getInstance(context).saveClsUsr(classMember);
                }

                /* 同步用户信息 */
                for (UserInfo userInfo : userInfos) {
                    ContactsRepository.getInstance(context).saveUsr(userInfo);
                }

                ClassApply classApply = ContactsRepository.getInstance(context).findClsAsk(
                        clsId, AppEnvironment.getInstance(context).getAccountId());
                // An own stored application to this class becomes PASS and read, stamped with the
                // device clock rather than the push time.
                if (classApply != null) {
                    classApply.setAskState(ClassApply.AskState.PASS);
                    classApply.setReadState(true);
                    classApply.setTime(new Date());
                    ContactsRepository.getInstance(context).saveClsAsk(classApply);
                }

            }
            ContactsRepository.getInstance(context).markTransactionSuccessful();
        } finally {
            ContactsRepository.getInstance(context).endTransaction2();
        }

        // The inviter is looked up after the transaction, so the member rows just saved can match.
        // uid is the push's own uid field.
        ClassMember inviter = ContactsRepository.getInstance(context).findClsUsr(clsId, uid, null);
        // Example: if uid matches a stored member named A, the text is A + 将你加入了 + clsName. If uid
        // matches no member row, uid itself takes the place of the name.
        Message2 msg = new Message2(SessionType.CLS, clsId,
                Message2.Direction.SEND,
                new Message2.Flags(1), System.currentTimeMillis(),
                System.currentTimeMillis(),
                new FriendRequestContent((inviter != null ? inviter.getName() : uid) + "将你加入了"
                        + clsName),
                Message2.SendState.SENT, AppEnvironment.getInstance(context).getAccountId());
        ProviderRouter.getInstance(context).sendMessage(msg);
        // Sets the per-class new mark to true; nothing in this handler clears it.
        LocalStore.StateStore.getInstance(context).setNewClsMark(clsId, true);
        EventBus.getDefault().post(new BooleanPair(false, true));
    }
}
