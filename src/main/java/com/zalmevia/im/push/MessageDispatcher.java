/*
 * Parses each push payload as JSON and drops it when it is more than 23 hours older than the last
 * server sync. It then routes the payload by its type string to one of the handler objects built
 * once in the constructor. The singleton and its handlers are created on the first getInstance
 * call and reused. dispatch is synchronized, so payloads are handled one after another, with every
 * handler running on the caller's thread. Any exception, from parsing or from a handler, is caught
 * and logged, so a bad payload never reaches the caller.
 */
package com.zalmevia.im.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.push.handler.AskClassHandler;
import com.zalmevia.im.push.handler.AskFriendHandler;
import com.zalmevia.im.push.handler.CacheFlushHandler;
import com.zalmevia.im.push.handler.ClassCreateHandler;
import com.zalmevia.im.push.handler.ClassDismissHandler;
import com.zalmevia.im.push.handler.ClassJoinHandler;
import com.zalmevia.im.push.handler.ClassJoinHandler2;
import com.zalmevia.im.push.handler.ClassSyncHandler;
import com.zalmevia.im.push.handler.ClassUserRemovedHandler;
import com.zalmevia.im.push.handler.DeleteFriendHandler;
import com.zalmevia.im.push.handler.DiscussDismissHandler;
import com.zalmevia.im.push.handler.DiscussUserRemovedHandler;
import com.zalmevia.im.push.handler.DiscussionInviteHandler;
import com.zalmevia.im.push.handler.DiscussionJoinHandler;
import com.zalmevia.im.push.handler.DiscussionRenameHandler;
import com.zalmevia.im.push.handler.DiscussionSyncHandler;
import com.zalmevia.im.push.handler.FriendAcceptHandler;
import com.zalmevia.im.push.handler.MessageHandler;
import com.zalmevia.im.push.handler.UserSyncHandler;

public class MessageDispatcher {

    static MessageDispatcher instance;

    /**
     * Each field gets its own handler instance. Several field names do not match the handler class
     * they hold: classDismissHandler holds a ClassJoinHandler and discussDismissHandler holds a
     * ClassDismissHandler. Follow the type strings in dispatch rather than the field names.
     */
    private MessageDispatcher(Context context) {
        this.context = context;
        userRemovedHandler = new UserSyncHandler();
        newFriendHandler = new FriendAcceptHandler();
        deleteFriendHandler = new DeleteFriendHandler();
        askFriendHandler = new AskFriendHandler();
        classDismissHandler = new ClassJoinHandler();
        classUpdateHandler = new ClassCreateHandler();
        discussDismissHandler = new ClassDismissHandler();
        askClassHandler = new AskClassHandler();
        classNewUserHandler = new ClassJoinHandler2();
        classUpdateUserHandler = new ClassSyncHandler();
        classDelUserHandler = new ClassUserRemovedHandler();
        discussJoinHandler = new DiscussionInviteHandler();
        discussUpdateHandler = new DiscussionRenameHandler();
        discussDismissHandler2 = new DiscussDismissHandler();
        discussNewUserHandler = new DiscussionJoinHandler();
        discussUpdateUserHandler = new DiscussionSyncHandler();
        discussDelUserHandler = new DiscussUserRemovedHandler();
        flushAllHandler = new CacheFlushHandler();
    }

    Context context;
    MessageHandler userRemovedHandler;
    MessageHandler newFriendHandler;
    MessageHandler deleteFriendHandler;
    MessageHandler askFriendHandler;
    MessageHandler classDismissHandler;
    MessageHandler classUpdateHandler;
    MessageHandler discussDismissHandler;
    MessageHandler askClassHandler;
    MessageHandler classNewUserHandler;
    MessageHandler classUpdateUserHandler;
    MessageHandler classDelUserHandler;
    MessageHandler discussJoinHandler;
    MessageHandler discussUpdateHandler;
    MessageHandler discussDismissHandler2;
    MessageHandler discussNewUserHandler;
    MessageHandler discussUpdateUserHandler;
    MessageHandler discussDelUserHandler;
    MessageHandler flushAllHandler;


    /**
     * The whole method is synchronized, so only one instance is ever built. The Context of the
     * first call is stored and used for every later dispatch.
     */
    public synchronized static MessageDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDispatcher(context);
        }
        return instance;
    }

    /**
     * 分派消息
     */
    public synchronized final void dispatch(String msg) {
        try {
            JSONObject jsonObject = JSON.parseObject(msg);

            Integer version = jsonObject.getInteger("version");
            // The switch unboxes the Integer, so a payload without version throws and is only
            // logged. Any version other than 1 matches no case, and the payload is dropped without
            // a log entry.
            switch (version) {
                case 1:
                    String type = jsonObject.getString("type");
                    String uid = jsonObject.getString("uid");
                    // time is unboxed to long, so it must be present. A missing type makes the
                    // equals calls below throw, which the catch also absorbs.
                    long time = jsonObject.getLong("time");
                    JSONObject extra = jsonObject.getJSONObject("extra");
                    // The last sync time is stored per account, so it is read for the current
                    // account id on every payload.
                    long lastSyncTime = LocalStore.MiscPrefs.getInstance(context).getLastServerSyncTime(
                            AppEnvironment.getInstance(context).getAccountId());

                    /* 忽略早于同步时间 23 小时以上的消息 */
                    if (lastSyncTime - 1000L * 60 * 60 * 23 > time) {
                        // Example: a lastSyncTime of 100,000,000 ms gives a cut-off of 100,000,000
                        // - 82,800,000 = 17,200,000. A message with time 17,199,999 is skipped,
                        // while one with exactly 17,200,000 is still handled because the test is
                        // strict.
                        break;
                    }
                    // Type strings are matched exactly and case-sensitively, and a type matching
                    // no branch is ignored without a log entry. Each handler receives the same
                    // context, uid, time and extra object.
                    if (type.equals("USR")) {
                        userRemovedHandler.handle(context, uid, time, extra);
                    } else if (type.equals("NEW_FRI")) {
                        newFriendHandler.handle(context, uid, time, extra);
                    } else if (type.equals("DEL_FRI")) {
                        deleteFriendHandler.handle(context, uid, time, extra);
                    } else if (type.equals("ASK_FRI")) {
                        askFriendHandler.handle(context, uid, time, extra);
                    } else if (type.equals("JOIN_CLS")) {
                        // JOIN_CLS runs the ClassJoinHandler stored in classDismissHandler.
                        classDismissHandler.handle(context, uid, time, extra);
                    } else if (type.equals("UPDATE_CLS")) {
                        classUpdateHandler.handle(context, uid, time, extra);
                    } else if (type.equals("DISMISS_CLS")) {
                        // DISMISS_CLS runs the ClassDismissHandler stored in
                        // discussDismissHandler, while discussion dismissal uses
                        // discussDismissHandler2 below.
                        discussDismissHandler.handle(context, uid, time, extra);
                    } else if (type.equals("ASK_CLS")) {
                        askClassHandler.handle(context, uid, time, extra);
                    } else if (type.equals("NEW_CLS_USR")) {
                        classNewUserHandler.handle(context, uid, time, extra);
                    } else if (type.equals("UPDATE_CLS_USR")) {
                        classUpdateUserHandler.handle(context, uid, time, extra);
                    } else if (type.equals("DEL_CLS_USR")) {
                        classDelUserHandler.handle(context, uid, time, extra);
                    } else if (type.equals("JOIN_DIS")) {
                        discussJoinHandler.handle(context, uid, time, extra);
                    } else if (type.equals("UPDATE_DIS")) {
                        discussUpdateHandler.handle(context, uid, time, extra);
                    } else if (type.equals("DISMISS_DIS")) {
                        discussDismissHandler2.handle(context, uid, time, extra);
                    } else if (type.equals("NEW_DIS_USR")) {
                        discussNewUserHandler.handle(context, uid, time, extra);
                    } else if (type.equals("UPDATE_DIS_USR")) {
                        discussUpdateUserHandler.handle(context, uid, time, extra);
                    } else if (type.equals("DEL_DIS_USR")) {
                        discussDelUserHandler.handle(context, uid, time, extra);
                    } else if (type.equals("FLUSH_ALL")) {
                        flushAllHandler.handle(context, uid, time, extra);
                    }
                    break;
            }
        } catch (Exception e) {
            // An exception thrown part-way through a handler is only logged, and whatever that
            // handler had already written is not undone here.
            Log.e(MessageDispatcher.class.getName(), e.getMessage(), e);
        }
    }
}
