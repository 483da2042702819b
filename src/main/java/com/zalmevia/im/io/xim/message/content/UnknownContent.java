/*
 * Has no fields, and its summary is always one fixed literal.
 */
package com.zalmevia.im.io.xim.message.content;

import com.zalmevia.im.io.xim.message.MessageContent;

public final class UnknownContent extends MessageContent {
    @Override
    public final String getSummary() {
        return "[未知消息]";
    }
}
