/*
 * Carries a text message with quote, format and link strings, all stored as given.
 */
package com.zalmevia.im.io.xim.message.content;

import com.zalmevia.im.io.xim.message.MessageContent;

public class TextContent extends MessageContent {
    String text;
    String quote;
    String format;
    String link;

    public TextContent(String text, String quote, String format, String link) {
        this.text = text;
        this.quote = quote;
        this.format = format;
        this.link = link;
    }

    @Override
    public final String getSummary() {
        // Falls back to the fixed literal only when text is null; an empty text gives an empty
        // summary.
        return text != null ? text : "[图文消息]";
    }

    public final String getText() {
        return text;
    }

    public final String getQuote() {
        return quote;
    }

    public final String getFormat() {
        return format;
    }

    public final String getLink() {
        return link;
    }
}
