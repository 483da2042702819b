/*
 * Carries the text of a system notice.
 */
package com.zalmevia.im.io.xim.message.content;

import com.zalmevia.im.io.xim.message.MessageContent;

public class SystemContent extends MessageContent {
    private String text;

    public SystemContent(String text) {
        this.text = text;
    }

    /**
     * Always returns the fixed literal; the text can be read only through getText.
     */
    @Override
    public final String getSummary() {
        return "[系统消息]";
    }

    public final String getText() {
        return text;
    }
}
