/*
 * Maps conversation types both ways between the Rong client enum and SessionType. CLS and DIS both
 * become GROUP, so going back from Rong needs the target id to tell them apart.
 */
package com.zalmevia.im.io.xim.provider.rc.convert;

import com.zalmevia.im.io.xim.message.SessionType;

import io.rong.imlib.RongIMClient;

public final class ConversationTypes {

    public static SessionType toXimType(RongIMClient.ConversationType type, String targetId) {
        switch (type) {
            case SYSTEM:
                return SessionType.SYS;
            case PRIVATE:
                return SessionType.PRI;
            case GROUP:
                // group ids longer than 15 characters belong to discussions, shorter ones to classes
                return targetId.length() > 15 ? SessionType.DIS : SessionType.CLS;
            default:
                // Any other Rong type makes the whole calling conversion fail.
                throw new RuntimeException(String.format("不受支持的类型 %s", type.getName()));
        }
    }

    public static RongIMClient.ConversationType toRongType(SessionType type) {
        switch (type) {
            case SYS:
                return RongIMClient.ConversationType.SYSTEM;
            case PRI:
                return RongIMClient.ConversationType.PRIVATE;
            case CLS:
                return RongIMClient.ConversationType.GROUP;
            case DIS:
                return RongIMClient.ConversationType.GROUP;
            default:
                throw new RuntimeException(String.format("不受支持的类型 %s", type.getLabel()));
        }
    }
}
