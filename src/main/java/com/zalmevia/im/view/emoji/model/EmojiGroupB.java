package com.zalmevia.im.view.emoji.model;

/**
 * Plants and food.
 */
public final class EmojiGroupB {
    public static final Emoji[] emojis = Emoji.range(0x1F330, 24);
}
