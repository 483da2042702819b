package com.zalmevia.im.view.emoji;

import android.text.style.AbsoluteSizeSpan;

/**
 * Marks one emoji in a text and draws it at the emojicon size (pixels); the glyph itself comes
 * from the system's emoji font.
 */
public final class EmojiconSpan extends AbsoluteSizeSpan {
    public EmojiconSpan(int sizePx) {
        super(sizePx);
    }
}
