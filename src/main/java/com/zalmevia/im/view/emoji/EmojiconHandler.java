package com.zalmevia.im.view.emoji;

import android.text.Spannable;
import android.text.Spanned;

/**
 * Finds the emoji in a text and puts an EmojiconSpan on each (with a following variation
 * selector U+FE0F, if any).
 */
public final class EmojiconHandler {

    private EmojiconHandler() {
    }

    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF);
    }

    /**
     * Looks at the chars from index on, length of them (a negative length means up to the end).
     * Spans placed by an earlier call in that range are replaced. Nothing is placed when
     * useSystemDefault is set or the size is not positive.
     */
    public static void addEmojis(Spannable text, int emojiSize, int index, int length, boolean useSystemDefault) {
        if (useSystemDefault || emojiSize <= 0 || text == null) {
            return;
        }
        int textLength = text.length();
        int start = Math.max(0, Math.min(index, textLength));
        int end = (length < 0 || start + length > textLength) ? textLength : start + length;
        for (EmojiconSpan old : text.getSpans(start, end, EmojiconSpan.class)) {
            if (text.getSpanStart(old) < end && text.getSpanEnd(old) > start) {
                text.removeSpan(old);
            }
        }
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            int next = i + Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (next < textLength && text.charAt(next) == '\uFE0F') {
                    next++;
                }
                text.setSpan(new EmojiconSpan(emojiSize), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
    }
}
