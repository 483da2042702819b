package com.zalmevia.im.io.xim.provider.convert;

import com.zalmevia.im.io.xim.message.SessionType;

/**
 * Maps between the message-layer and provider-layer session types. Only PS exists on both sides;
 * every other value throws, and a null type fails at the switch.
 */
public final class SessionTypeConverter {
    public static SessionType toSessionType(com.zalmevia.im.io.xim.provider.chat.model.SessionType type) {
        switch (type) {
            case PS:
                return SessionType.PS;
            default:
                throw new RuntimeException(String.format("无法转换类型为 %s 的会话", type.getLabel()));
        }
    }

    public static com.zalmevia.im.io.xim.provider.chat.model.SessionType toProviderSessionType(SessionType type) {
        switch (type) {
            case PS:
                return com.zalmevia.im.io.xim.provider.chat.model.SessionType.PS;
            default:
                throw new RuntimeException(String.format("无法转换类型为 %s 的会话", type.getLabel()));
        }
    }
}
