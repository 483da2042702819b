/*
 * Builds a SessionKey from a RongIMClient conversation by copying its target id, pinned flag and
 * sent time, and derives the session type through ConversationTypes.
 */
package com.zalmevia.im.io.xim.provider.rc.convert;

import com.zalmevia.im.io.xim.message.SessionKey;

import io.rong.imlib.RongIMClient;

public final class ConversationConverter {

    public static SessionKey toXimConversation(RongIMClient.Conversation conversation) {

        return new SessionKey(
                ConversationTypes.toXimType(conversation.getConversationType(), conversation.getTargetId()),
                conversation.getTargetId(),
                conversation.isTop(),
                conversation.getSentTime());
    }
}
