/*
 * Builds a title bar from layout attributes: an optional clickable left group (icon and/or text),
 * an optional right group (text and/or one of three icons), a centered single-line title and a
 * one-pixel bottom line. The constructor reads every attribute by index from
 * AttrIds.Styleable.Topbar, so the indices must follow that array's order. Clicks go through
 * helper listener classes that are given this bar. The setters later change the stored flags, the
 * text colors and the title.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.AttrIds;
import com.zalmevia.im.R;
import com.zalmevia.im.util.DensityUtils;

public class Topbar extends RelativeLayout {
    public interface OnTopbarClickListener {
        public void onLeftClick();

        public void onRightClick();
    }

    /**
     * Null until setOntopBarClickListener is called.
     */
    OnTopbarClickListener clickListener;

    private RelativeLayout.LayoutParams leftLayoutParams;
    private RelativeLayout.LayoutParams rightLayoutParams;
    private RelativeLayout.LayoutParams titleLayoutParams;
    private RelativeLayout.LayoutParams bottomLineLayoutParams;
    private LinearLayout.LayoutParams leftLinearParams;
    private LinearLayout.LayoutParams rightLinearParams;

    private LinearLayout leftView;
    private LinearLayout rightView;
    private TextView titleView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private View bottomLine;

    private int backgroundColor;
    private int padding;

    /**
     * Boxed flags written by the two setClickDisabled methods; this class itself only stores them.
     */
    Boolean leftClickDisabled = false;
    Boolean rightClickDisabled = false;

    private String leftText;
    private float leftTextSize;
    private int leftTextColor;
    private int leftIconType;
    private String rightText;
    private float rightTextSize;
    private int rightTextColor;
    private int rightIconType;
    private String title;
    private float titleSize;
    private int titleColor;

    public Topbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors are read with getInt, so they must be given as literal color values; entries that
        // are not set fall back to the defaults passed here.
        TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.Styleable.Topbar);
        backgroundColor = array.getInt(3, 0xFF48B4FF);
        title = array.getString(1);
        // getDimension returns pixels, and the default is converted from 17 sp, which is why text
        // sizes are later applied with COMPLEX_UNIT_PX.
        titleSize = array.getDimension(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                context.getResources().getDisplayMetrics()));
        titleColor = array.getInt(7, 0xFFFFFFFF);
        leftText = array.getString(0);
        leftTextSize = array.getDimension(8, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.5f,
                context.getResources().getDisplayMetrics()));
        leftTextColor = array.getInt(4, 0xFFFFFFFF);
        leftIconType = array.getInt(9, 0);
        rightText = array.getString(2);
        rightTextSize = array.getDimension(10, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.5f,
                context.getResources().getDisplayMetrics()));
        rightTextColor = array.getInt(5, 0xFFFFFFFF);
        rightIconType = array.getInt(11, 0);
        // The TypedArray must be recycled, and only after every value has been copied into fields.
        array.recycle();

        // Shared spacing unit: the side groups get one unit on the outer edge and two toward the
        // title, and the title's maximum width is 20 units.
        padding = DensityUtils.dpToPx(context, 10);

        setBackgroundColor(backgroundColor);
        leftLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 创建左侧view
        if (leftIconType > 0) {
            leftView = new LinearLayout(context);
            leftImageView = new ImageView(context);
            switch (leftIconType) {
            case 1:
                // Set as the image source, whereas the right-side icons are set as backgrounds.
                leftImageView.setImageResource(R.drawable.im_back_btn);
                break;
            }

            leftView.addView(leftImageView, leftLinearParams);
        }
        if (leftText != null && leftText.length() > 0) {
            leftTextView = new TextView(context);
            leftTextView.setText(leftText);
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            leftTextView.setTextColor(leftTextColor);
            if (leftView == null) {
                leftView = new LinearLayout(context);
            }
            leftView.addView(leftTextView, leftLinearParams);
        }
        // The group is made clickable and added only if something was put in it; otherwise
        // getLeftView returns null.
        if (leftView != null) {
            leftView.setClickable(true);
            leftView.setGravity(Gravity.CENTER_VERTICAL);
            leftView.setPadding(padding, 0, padding + padding, 0);
            addView(leftView, leftLayoutParams);
        }

        // 创建右侧view
        if (rightText != null && rightText.length() > 0) {
            rightTextView = new TextView(context);
            rightTextView.setText(rightText);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            rightTextView.setTextColor(rightTextColor);
            rightView = new LinearLayout(context);
            rightView.addView(rightTextView, rightLinearParams);
        }
        // Types 1 to 3 each pick a background; any other positive value adds a blank ImageView.
        if (rightIconType > 0) {
            rightImageView = new ImageView(context);
            switch (rightIconType) {
            case 1:
                rightImageView.setBackgroundResource(R.drawable.im_addmsg_coin);
                break;
            case 2:
                rightImageView.setBackgroundResource(R.drawable.im_chat_goto_card);
                break;
            case 3:
                rightImageView.setBackgroundResource(R.drawable.im_free_call_clock);
                break;
            }
            if (rightView == null) {
                rightView = new LinearLayout(context);
            }
            rightView.addView(rightImageView, rightLinearParams);
        }
        if (rightView != null) {
            rightView.setClickable(true);
            rightView.setGravity(Gravity.CENTER_VERTICAL);
            rightView.setPadding(padding + padding, 0, padding, 0);
            addView(rightView, rightLayoutParams);
        }

        // Listeners are attached only to groups that exist, and each is given this bar.
        if (leftView != null) {
            leftView.setOnClickListener(new TopbarLeftClickListener(this));
        }
        if (rightView != null) {
            rightView.setOnClickListener(new TopbarRightClickListener(this));
        }

        // 创建标题view
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // If padding comes out at 20 px, the title stops at 400 px wide and ends with an ellipsis.
        titleView.setMaxWidth((padding) * 20);
        titleView.setPadding(padding, 0, padding, 0);
        titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(titleView, titleLayoutParams);

        // 底部灰线
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE3E4E5);
        // One pixel tall and added last, so it draws over everything along the bottom edge.
        bottomLineLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        bottomLineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(bottomLine, bottomLineLayoutParams);
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public View getLeftView() {
        return leftView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public View getRightView() {
        return rightView;
    }

    /**
     * Returns the stored field, which setTitle keeps in step with the view.
     */
    public String getTitle() {
        return title;
    }

    public TextView getTvLeft() {
        return leftTextView;
    }

    public TextView getTvRight() {
        return rightTextView;
    }

    /**
     * With a null color, disabled sets one fixed text color and enabled sets another, both only if
     * left text exists; a non-null color is applied whatever the flag.
     */
    public void setLeftClickDisabled(Boolean disabled, Integer color) {
        leftClickDisabled = disabled;
        if (color == null) {
            if (disabled && leftTextView != null) {
                leftTextView.setTextColor(0xFFA8D8FF);
            } else if (leftTextView != null) {
                leftTextView.setTextColor(0xFFFFFFFF);
            }
        } else {
            leftTextView.setTextColor(color);
        }

    }

    public void setOntopBarClickListener(OnTopbarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Same rule as setLeftClickDisabled, for the right text.
     */
    public void setRightClickDisabled(Boolean disabled, Integer color) {
        rightClickDisabled = disabled;
        if (color == null) {
            if (disabled && rightTextView != null) {
                rightTextView.setTextColor(0xFFA8D8FF);
            } else if (rightTextView != null) {
                rightTextView.setTextColor(0xFFFFFFFF);
            }
        } else {
            rightTextView.setTextColor(color);
        }
    }

    /**
     * Updates both the field read by getTitle and the displayed text.
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(this.title);
    }

}
