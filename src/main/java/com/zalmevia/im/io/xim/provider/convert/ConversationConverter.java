/*
 * Turns a provider Conversation into a SessionKey; its session type goes through
 * SessionTypeConverter, which throws for any type other than PS.
 */
package com.zalmevia.im.io.xim.provider.convert;

import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.provider.chat.model.Conversation;

public final class ConversationConverter {
    public static SessionKey toConversation(Conversation conversation) {
        SessionType type = SessionTypeConverter.toSessionType(conversation.type);
        return new SessionKey(type, conversation.targetId, conversation.unread, conversation.time);
    }
}
