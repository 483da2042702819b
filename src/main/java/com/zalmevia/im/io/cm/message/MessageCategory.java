/*
 * Number-coded message category: getCode yields the integer, and fromCode maps it back, returning
 * UNKNOWN for any code other than 0, 1 or 2.
 */
package com.zalmevia.im.io.cm.message;

/**
 * 消息类别
 */
public enum MessageCategory {
    UNKNOWN(0),
    MAIN(1),
    MSG(2);

    public static MessageCategory fromCode(int code) {
        for (MessageCategory value : values())
            if (value.code == code) return value;
        return UNKNOWN;
    }

    public final int getCode() {
        return code;
    }

    int code;
    MessageCategory(int code) {
        this.code = code;
    }
}
