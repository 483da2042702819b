package com.zalmevia.im.io.xim.provider.chat.model;

import com.zalmevia.im.io.xim.message.SessionType;

/**
 * A conversation row of lim.db. unread holds the flag set by setConversationFlag (read back as
 * SessionKey.isTemporary); time is the seq of its newest message.
 */
public final class Conversation {
    public SessionType type;
    public String targetId;
    public boolean unread;
    public long time;

    public Conversation(SessionType type, String targetId, boolean unread, long time) {
        this.type = type;
        this.targetId = targetId;
        this.unread = unread;
        this.time = time;
    }
}
