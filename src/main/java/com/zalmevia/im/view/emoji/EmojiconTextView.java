package com.zalmevia.im.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalmevia.im.AttrIds;

/**
 * A TextView that shows the emoji of its text at emojiconSize (default: the text size). The
 * attributes emojiconTextStart/emojiconTextLength limit the part looked at.
 */
public class EmojiconTextView extends TextView {
    int emojiconSize;
    int textStart = 0;
    int textLength = -1;
    boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        emojiconSize = (int) getTextSize();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.Styleable.Emojicon);
            emojiconSize = (int) a.getDimension(AttrIds.Styleable.Emojicon_emojiconSize, getTextSize());
            textStart = a.getInteger(AttrIds.Styleable.Emojicon_emojiconTextStart, 0);
            textLength = a.getInteger(AttrIds.Styleable.Emojicon_emojiconTextLength, -1);
            useSystemDefault = a.getBoolean(AttrIds.Styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(builder, emojiconSize, textStart, textLength, useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    /**
     * Size of the emoji in pixels.
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
