/*
 * Draws a TextView's left compound drawable and its text as one block centered horizontally, by
 * shifting the canvas before the normal drawing.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterEditText extends TextView {


    private int hintOffset = 0;

    public DrawableCenterEditText(Context context) {
        super(context);
    }

    public DrawableCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 控制drawableLeft和text整体居中
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (getHint() != null) {
            // The shift is reduced by 20px for each hint character. The value stays from the last
            // non-null hint, because it is not reset when the hint becomes null.
            hintOffset = getHint().length() * 20;
        }
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: width 300, text 100, drawable 24 and padding 8 give a body of 132 and a
                // shift of 84, minus hintOffset. Only the drawing moves, not the touch areas.
                canvas.translate((getWidth() - bodyWidth) / 2 - hintOffset, 0);
            }
        }
        super.onDraw(canvas);
    }
}
