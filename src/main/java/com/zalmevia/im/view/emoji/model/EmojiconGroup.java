package com.zalmevia.im.view.emoji.model;

/**
 * Faces: the first page of the chat panel and the whole grid of InputPanel (34 cells).
 */
public final class EmojiconGroup {
    public static final Emoji[] emojis = Emoji.range(0x1F600, 40);
}
