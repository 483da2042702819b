/*
 * Holds a message's type, title and content in public mutable fields, all set by the constructor.
 */
package com.zalmevia.im.event;

public final class MessageInfo {

    public MessageType type;
    public String title;
    public String content;

    public MessageInfo(MessageType type, String title, String content) {
        super();
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public static enum MessageType {
        UNKNOWN(0), TOPIC(1), MESSAGE(2);

        /**
         * Numeric code for each type: 0 unknown, 1 topic, 2 message, visible only within this
         * package.
         */
        int code;

        private MessageType(int code) {
            this.code = code;
        }
    }
}
