/*
 * An EditText that shows a clear icon in its right compound drawable slot only while it holds
 * text, and empties itself when a touch is released over that icon. The view is its own text
 * watcher and focus listener, so both callbacks keep the icon in step with the text and focus. It
 * can also attach a short horizontal shake animation.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.zalmevia.im.R;

public class SearchEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /** 删除按钮的引用 */
    private Drawable clearDrawable;

    public SearchEditText(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable: an icon given in the layout is reused, otherwise the
        // project default is loaded.
        clearDrawable = getCompoundDrawables()[2];
        // 如果没有设置图片，获取项目里默认的图片
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.im_delete_bar);
        }
        // Bounds must be set here because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws each drawable at the bounds it already has.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus is not checked here, so setting text from code on an unfocused field also shows
        // the icon.
        setClearIconVisible(s.length() > 0);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The left, top and bottom drawables are read back and passed unchanged, so only the right
        // slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    /**
     * 焦点改变时的回调函数
     * 
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focus listener set from outside would replace this one and stop this toggling.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 当触摸时回调的函数
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {

            // Only the x position is checked. With width 400, right padding 10 and a 40 px icon, a
            // release between x 350 and 390 clears the text at any height.
            boolean touchable = event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() > (getWidth() - getPaddingRight() - clearDrawable
                            .getIntrinsicWidth())
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                this.setText("");
            }
        }
        // The event still goes to EditText, so cursor placement and focus work as usual after
        // clearing.
        return super.onTouchEvent(event);
    }

    /**
     * 设置晃动动画(根据需求来设置)
     */
    public void setShakeAnimation() {
        // Moves from 0 to 10 px on x; CycleInterpolator(5) repeats that swing five times within
        // the 1000 ms, about 200 ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(5));
        translateAnimation.setDuration(1000);
        this.setAnimation(translateAnimation);
    }

}
