package com.zalmevia.im.io.xim.provider.l.model;

import com.zalmevia.im.io.xim.message.SessionType;

/**
 * A message row of lim.db. sender holds the content type name, content its JSON body and extra
 * the peer id; timestamp is the creation time and seq the update time.
 */
public final class LocalMessage {
    public int id;
    public SessionType type;
    public String targetId;
    public Direction direction;
    public ReadState readState;
    public long timestamp;
    public long seq;
    public String sender;
    public String content;
    public SendState sendState;
    public String extra;

    public LocalMessage(int id, SessionType type, String targetId, Direction direction, ReadState readState,
                        long timestamp, long seq, String sender, String content, SendState sendState, String extra) {
        this.id = id;
        this.type = type;
        this.targetId = targetId;
        this.direction = direction;
        this.readState = readState;
        this.timestamp = timestamp;
        this.seq = seq;
        this.sender = sender;
        this.content = content;
        this.sendState = sendState;
        this.extra = extra;
    }

    public enum Direction {
        SEND,
        RECEIVE
    }

    public enum SendState {
        SENDING,
        FAILED,
        SENT
    }

    /**
     * The message's flag bits (0x1 read, 0x2 confirmed).
     */
    public static final class ReadState {
        public int value;

        public ReadState(int value) {
            this.value = value;
        }
    }
}
