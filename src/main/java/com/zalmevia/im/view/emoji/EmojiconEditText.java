package com.zalmevia.im.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zalmevia.im.AttrIds;

/**
 * An EditText that keeps the emoji of what is typed or inserted at emojiconSize (default: the
 * text size).
 */
public class EmojiconEditText extends EditText {
    int emojiconSize;
    boolean useSystemDefault = false;

    public EmojiconEditText(Context context) {
        super(context);
        emojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.Emojicon);
        emojiconSize = (int) a.getDimension(AttrIds.Styleable.Emojicon_emojiconSize, getTextSize());
        useSystemDefault = a.getBoolean(AttrIds.Styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text instanceof Spannable) {
            EmojiconHandler.addEmojis((Spannable) text, emojiconSize, start, lengthAfter, useSystemDefault);
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        emojiconSize = (int) getTextSize();
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        EmojiconHandler.addEmojis(getText(), emojiconSize, 0, -1, useSystemDefault);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
