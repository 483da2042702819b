package com.zalmevia.im.view.emoji.model;

/**
 * One emoji of the panel; its text is the emoji itself (one code point).
 */
public final class Emoji {
    private final String text;

    public Emoji(String text) {
        this.text = text;
    }

    public static Emoji fromCodePoint(int codePoint) {
        return new Emoji(new String(Character.toChars(codePoint)));
    }

    /**
     * count emoji with consecutive code points from first.
     */
    static Emoji[] range(int first, int count) {
        Emoji[] emojis = new Emoji[count];
        for (int i = 0; i < count; i++) {
            emojis[i] = fromCodePoint(first + i);
        }
        return emojis;
    }

    public String getText() {
        return text;
    }
}
