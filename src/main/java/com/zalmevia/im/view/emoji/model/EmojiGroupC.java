package com.zalmevia.im.view.emoji.model;

/**
 * Celebration objects.
 */
public final class EmojiGroupC {
    public static final Emoji[] emojis = Emoji.range(0x1F380, 20);
}
