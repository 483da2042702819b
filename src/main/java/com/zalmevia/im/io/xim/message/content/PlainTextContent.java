/*
 * Carries a plain text message.
 */
package com.zalmevia.im.io.xim.message.content;

import com.zalmevia.im.io.xim.message.MessageContent;

public class PlainTextContent extends MessageContent {
    String text;

    public PlainTextContent(String text) {
        this.text = text;
    }

    /**
     * Null text gives an empty summary, while getText still returns null.
     */
    @Override
    public final String getSummary() {
        return text != null? text: "";
    }

    public final String getText() {
        return text;
    }
}
