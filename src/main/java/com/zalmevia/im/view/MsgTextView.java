/*
 * Shows message text with clickable spans. Every non-empty setText runs the text through linkify,
 * which marks each match of a pattern from TextLinkUtils with a LinkSpan of kind 0 or 1. Empty or
 * null text passes straight through.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zalmevia.im.util.TextLinkUtils;
import com.zalmevia.im.view.emoji.EmojiconTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgTextView extends EmojiconTextView {
    public MsgTextView(Context context) {
        super(context);
    }

    public MsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns a spanned copy of content. If anything throws, the plain content comes back without
     * spans, though the movement method has already been installed.
     */
    private CharSequence linkify(String content) {
        CharSequence string = content;
        try {
            setMovementMethod(TextLinkUtils.LinkTouchMethod.getInstance());
            SpannableString spannableString = new SpannableString(content);
            int[] linkTypes = new int[2];
            linkTypes[0] = 0;
            linkTypes[1] = 1;
            String regex = TextLinkUtils.buildLinkPattern(linkTypes);
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                String url = matcher.group();
                TextLinkUtils.LinkSpan span;
                // 域名
                if (url
                        .matches("^(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*$")) {
                    span = new TextLinkUtils.LinkSpan(url, 0, getContext());
                }
                // 手机号码
                else if (url.matches("^\\d{5,}$")) {
                    span = new TextLinkUtils.LinkSpan(url, 1, getContext());
                } else {
                    span = new TextLinkUtils.LinkSpan(url, 0, getContext());
                }
                spannableString.setSpan(span, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Reached only after every match has its span, so an exception part way leaves string
            // as the plain content.
            string = spannableString;
        } catch (Exception e) {
        }
        return string;
    }

    /**
     * TextView's other setText(CharSequence) overloads come through here, so all text set on the
     * view is linkified.
     */
    @Override
    public void setText(CharSequence content, BufferType type) {
        if (!TextUtils.isEmpty(content)) {
            super.setText(linkify(content.toString()), type);
        } else {
            super.setText(content, type);
        }
    }

}
