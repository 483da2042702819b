/*
 * One-shot layout listener that, once the action bar title has a measured width, shortens the
 * title text with an end ellipsis so that a suffix still fits after it, then sets the shortened
 * text followed by the suffix.
 */
package com.zalmevia.im.view;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

final class EllipsizeSuffixLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {

    final ActionBar bar;
    final CharSequence text;
    final CharSequence suffix;

    /**
     * The second argument becomes the suffix and the third the text to shorten, so callers must
     * pass them in that order.
     */
    EllipsizeSuffixLayoutListener(ActionBar actionbar, CharSequence charsequence, CharSequence charsequence1) {
        this.bar = actionbar;
        this.suffix = charsequence;
        this.text = charsequence1;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistered first so it runs only once; the setText below may cause further layouts
        // that would otherwise call it again.
        bar.titleText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        TextPaint paint = bar.titleText.getPaint();
        int leftPadding = bar.titleText.getPaddingLeft();
        int rightPadding = bar.titleText.getPaddingRight();
        // Suffix width is estimated as text size times suffix length plus 2 px: a 40 px text size
        // and a 3-char suffix give 122 px.
        int suffixWidth = (int) paint.getTextSize() * suffix.length() + 2;
        // Available width for the ellipsized text: a 500 px title with 20 px padding each side and
        // a 122 px suffix leaves 338 px.
        int width = (bar.titleText.getWidth() - leftPadding - rightPadding) * 1 - suffixWidth;
        CharSequence newText = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
        bar.titleText.setText(TextUtils.concat(newText, suffix));
    }
}
