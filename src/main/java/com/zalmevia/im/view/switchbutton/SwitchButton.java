/*
 * Draws an on/off switch on its own canvas instead of using state drawables. The constructor turns
 * dp defaults into pixels and lets XML attributes override sizes and colors. onMeasure asks for
 * room for two thumbs side by side. onDraw paints the track and then the thumb from isChecked()
 * and isPressed(). drawableStateChanged() makes every checked or pressed change repaint, and
 * CompoundButton flips the checked state on click.
 */
package com.zalmevia.im.view.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.zalmevia.im.AttrIds;

/**
 * An on/off switch: a rounded track in onColor or offColor with the thumb at the right (on) or
 * left (off). A click toggles it and reports to the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    /**
     * Both are reused by every onDraw call: rect holds the track bounds first, then the thumb
     * bounds, and paint is recolored before each shape.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF rect = new RectF();
    /**
     * ARGB color ints used unless the layout's attributes replace them in the constructor.
     */
    int onColor = 0xFF35ACFF;
    int offColor = 0xFFE3E3E3;
    int thumbColor = 0xFFFFFFFF;
    int thumbPressedColor = 0xFFF0F0F0;
    /**
     * Pixel sizes, filled in the constructor from density-scaled defaults.
     */
    float thumbMargin;
    float thumbWidth;
    float thumbHeight;
    float radius;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns the dp defaults into pixels: at density 2.0 the margin is 4px, the thumb 48x48px
        // and the radius 24px.
        float density = context.getResources().getDisplayMetrics().density;
        thumbMargin = 2 * density;
        thumbWidth = 24 * density;
        thumbHeight = 24 * density;
        radius = 12 * density;
        // attrs is null when the one-argument constructor is used, so only the defaults apply.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.Styleable.SwitchButton);
            onColor = a.getColor(AttrIds.Styleable.SwitchButton_onColor, onColor);
            offColor = a.getColor(AttrIds.Styleable.SwitchButton_offColor, offColor);
            thumbColor = a.getColor(AttrIds.Styleable.SwitchButton_thumbColor, thumbColor);
            thumbPressedColor = a.getColor(AttrIds.Styleable.SwitchButton_thumbPressedColor, thumbPressedColor);
            thumbMargin = a.getDimension(AttrIds.Styleable.SwitchButton_thumb_margin, thumbMargin);
            thumbWidth = a.getDimension(AttrIds.Styleable.SwitchButton_thumb_width, thumbWidth);
            thumbHeight = a.getDimension(AttrIds.Styleable.SwitchButton_thumb_height, thumbHeight);
            radius = a.getDimension(AttrIds.Styleable.SwitchButton_radius, radius);
            // Recycle only after the last read; the TypedArray must not be used afterwards.
            a.recycle();
        }
        // Clickable so that a click reaches CompoundButton's performClick, which toggles the
        // checked state.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits two thumbs plus a margin at each end: at density 1 that is 24*2 + 2*2 =
        // 52, and the height is 24 + 4 = 28, both before padding. The int cast drops fractional
        // pixels.
        int width = (int) (thumbWidth * 2 + thumbMargin * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (thumbHeight + thumbMargin * 2) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size under UNSPECIFIED, caps it under AT_MOST and uses the
        // parent's size under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The track and thumb are drawn here, not by state drawables, so a checked or pressed
        // change must redraw the view itself.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        rect.set(left, top, right, bottom);
        paint.setColor(isChecked() ? onColor : offColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Checked puts the thumb at the right, unchecked at the left, each inset by thumbMargin:
        // for a 52px-wide view with no padding the left edge is 52-2-24 = 26, or 2.
        float thumbLeft = isChecked() ? right - thumbMargin - thumbWidth : left + thumbMargin;
        // Centers the thumb vertically: with a height of 28 and a thumb of 24, thumbTop is 2.
        float thumbTop = top + (bottom - top - thumbHeight) / 2f;
        rect.set(thumbLeft, thumbTop, thumbLeft + thumbWidth, thumbTop + thumbHeight);
        paint.setColor(isPressed() ? thumbPressedColor : thumbColor);
        // Shrinks the corner by the margin so the thumb's curve follows the track's: 12-2 = 10. It
        // is clamped at 0 when the margin is larger than the radius.
        float thumbRadius = Math.max(0, radius - thumbMargin);
        canvas.drawRoundRect(rect, thumbRadius, thumbRadius, paint);
    }
}
