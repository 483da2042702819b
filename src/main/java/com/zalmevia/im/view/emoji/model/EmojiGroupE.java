package com.zalmevia.im.view.emoji.model;

/**
 * Hearts and symbols.
 */
public final class EmojiGroupE {
    public static final Emoji[] emojis = Emoji.range(0x1F493, 20);
}
