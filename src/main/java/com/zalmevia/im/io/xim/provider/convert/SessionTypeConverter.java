package com.zalmevia.im.io.xim.provider.convert;

import com.zalmevia.im.io.xim.message.SessionType;

/**
 * Checks the session types passed between the message layer and the local provider, which share
 * one enum. Only PS is stored locally; every other value throws, and a null type fails at the
 * switch.
 */
public final class SessionTypeConverter {
    public static SessionType toSessionType(SessionType type) {
        switch (type) {
            case PS:
                return SessionType.PS;
            default:
                throw new RuntimeException(String.format("无法转换类型为 %s 的会话", type.getLabel()));
        }
    }

    public static SessionType toProviderSessionType(SessionType type) {
        switch (type) {
            case PS:
                return SessionType.PS;
            default:
                throw new RuntimeException(String.format("无法转换类型为 %s 的会话", type.getLabel()));
        }
    }
}
