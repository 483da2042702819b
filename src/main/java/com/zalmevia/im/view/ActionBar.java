/*
 * Builds a fixed-height title bar in code as a vertical LinearLayout: a horizontal row with a left
 * button, a centered title and a right button, and a one-pixel divider below it. XML attributes
 * are read once in applyAttributes and pushed through the same public setters that callers use
 * later, so construction and runtime changes share one path. The disabled flags and the per-side
 * colors live in fields, and every color or disable setter reapplies them all through
 * updateTextColors. Clicks on the left container, the title and the right container go to listener
 * objects built with this bar, and callers register an ActionBarListener through
 * setOnClickListener.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.AttrIds;
import com.zalmevia.im.util.DensityUtils;

/**
 * ActionBar 控件
 */
public class ActionBar extends LinearLayout {

    /**
     * Within this class, the disabled flag only picks the text color and makes isLeftUnavailable
     * true; it does not hide the side.
     */
    boolean leftDisabled;
    TextView leftText;
    FrameLayout leftContainer;
    /**
     * These start at 0, which is fully transparent, and applyAttributes replaces them during
     * construction; until setLeftTextColor runs there, updateTextColors applies 0.
     */
    int leftTextColor = 0, leftTextDisabledColor = 0;
    View bottomLine;
    int titleColor = 0;
    TextView titleText;
    TextView rightText;
    FrameLayout rightContainer;
    boolean rightDisabled;
    int rightTextColor = 0, rightTextDisabledColor = 0;
    /**
     * Holds the callback for left, title and right clicks; it stays null until setOnClickListener
     * is called.
     */
    ActionBarListener listener;

    /**
     * A bar built in code still runs applyAttributes with null attributes, so it gets the same
     * default colors and visibility as an XML bar that sets no attributes.
     */
    public ActionBar(Context context) {
        super(context);
        init(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Returns 44dp in pixels, rounded to the nearest pixel by adding 0.5 before truncating. For
     * example, density 2.0 gives 88.5, which becomes 88, and density 1.5 gives 66.5, which becomes
     * 66. The bar height and both side minimum widths use this value.
     */
    private static int dpToPx(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (44 * scale + 0.5f);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        /***************** action bar *****************/
        LinearLayout actionbarContainer = new LinearLayout(context);
        // A height of 0 with weight 1 lets the button row take all the vertical space left after
        // the 1px divider, whatever height the bar is given.
        actionbarContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // left container
        leftContainer = new FrameLayout(context);
        leftContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        // The minimum width keeps each side at least as wide as the bar is tall, even when the
        // side is empty or its text is hidden.
        leftContainer.setMinimumWidth(dpToPx(context));
        leftContainer.setPadding(DensityUtils.dpToPx(context, 10f), 0, DensityUtils.dpToPx(context, 10f), 0);
        leftContainer.setOnTouchListener(new ActionBarLeftTouchListener(this));
        // left text
        leftText = new TextView(context);
        leftText.setTextSize(16.5f);
        leftText.setSingleLine(true);
        leftContainer.addView(leftText);
        actionbarContainer.addView(leftContainer);

        // title text
        titleText = new TextView(context);
        // Zero width with weight 1 makes the title fill whatever the two side containers leave, so
        // a long title is cut with an ellipsis instead of pushing the buttons aside.
        titleText.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        titleText.setGravity(Gravity.CENTER);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(17f);
        titleText.setSingleLine(true);
        actionbarContainer.addView(titleText);

        // right container
        rightContainer = new FrameLayout(context);
        rightContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        rightContainer.setMinimumWidth(dpToPx(context));
        rightContainer.setPadding(DensityUtils.dpToPx(context, 10f), 0, DensityUtils.dpToPx(context, 10f), 0);
        rightContainer.setOnTouchListener(new ActionBarRightTouchListener(this));
        // right text
        rightText = new TextView(context);
        rightText.setTextSize(16.5f);
        rightText.setSingleLine(true);
        rightContainer.addView(rightText);
        actionbarContainer.addView(rightContainer);

        addView(actionbarContainer);

        bottomLine = new View(context);
        // The divider is 1 pixel, not 1dp, and has weight 0, so it never grows.
        bottomLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1, 0));
        bottomLine.setBackgroundColor(Color.parseColor("#FFE3E4E5"));
        addView(bottomLine);

        // Attributes are applied only after every child view exists, because the setters called
        // there touch leftText, titleText, rightText and bottomLine.
        applyAttributes(context, attrs);
        leftContainer.setOnClickListener(new ActionBarLeftClickListener(this));
        titleText.setOnClickListener(new ActionBarCenterClickListener(this));
        rightContainer.setOnClickListener(new ActionBarRightClickListener(this));
    }

    /**
     * Starts from the defaults below, overrides them with any values present in the ActionBar
     * styleable, then sends each value through the public setters. The locals here shadow the
     * fields of the same names, so leftText in this method is the String from XML, not the
     * TextView.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        int actionbarBGColor = Color.parseColor("#FF48B4FF");
        String leftText = null, rightText = null, titleText = null;
        int leftImg = 0, rightImg = 0;
        boolean hideLeft = false;
        boolean hideRight = false;
        boolean hideBottomLine = false;
        boolean disableLeft = false;
        boolean disableRight = false;
        int leftTextColor = Color.parseColor("#FFFFFFFF");
        int leftTextDisabledColor = Color.parseColor("#FFA8D8FF");
        int titleColor = Color.parseColor("#FFFFFFFF");
        int rightTextColor = Color.parseColor("#FFFFFFFF");
        int rightTextDisabledColor = Color.parseColor("#FFA8D8FF");
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.Styleable.ActionBar);
            int indexCount = typedArray.getIndexCount();
            // getIndex returns only the attributes actually set, so any attribute missing from the
            // XML keeps its default from above.
            for (int i = 0; i < indexCount; ++i) {
                // indexes into the ActionBar styleable attributes
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    // Reordering AttrIds.Styleable.ActionBar would remap these case numbers to
                    // different attributes.
                    case 0:
                        leftText = typedArray.getString(attr);
                        break;
                    case 1:
                        titleText = typedArray.getString(attr);
                        break;
                    case 2:
                        rightText = typedArray.getString(attr);
                        break;
                    case 3:
                        actionbarBGColor = typedArray.getColor(attr, Color.parseColor("#FF48B4FF"));
                        break;
                    case 4:
                        leftTextColor = typedArray.getColor(attr, Color.parseColor("#FFFFFFFF"));
                        break;
                    case 5:
                        rightTextColor = typedArray.getColor(attr, Color.parseColor("#FFFFFFFF"));
                        break;
                    case 6:
                        leftImg = typedArray.getResourceId(attr, 0);
                        break;
                    case 7:
                        hideLeft = typedArray.getBoolean(attr, false);
                        break;
                    case 8:
                        disableLeft = typedArray.getBoolean(attr, false);
                        break;
                    case 9:
                        leftTextDisabledColor = typedArray.getColor(attr, Color.parseColor("#FFA8D8FF"));
                        break;
                    case 10:
                        titleColor = typedArray.getColor(attr, Color.parseColor("#FFFFFFFF"));
                        break;
                    case 11:
                        rightImg = typedArray.getResourceId(attr, 0);
                        break;
                    case 12:
                        hideRight = typedArray.getBoolean(attr, false);
                        break;
                    case 13:
                        disableRight = typedArray.getBoolean(attr, false);
                        break;
                    case 14:
                        rightTextDisabledColor = typedArray.getColor(attr, Color.parseColor("#FFA8D8FF"));
                        break;
                    case 15:
                        hideBottomLine = typedArray.getBoolean(attr, false);
                        break;
                    default:
                        break;
                }
            }
            typedArray.recycle();
        }

        setActionBarBackgroundColor(actionbarBGColor);

        // Text is applied before the image, so when both are given, setLeftImg clears the text and
        // the image wins.
        if (leftText != null) {
            setLeftText(leftText);
        }

        if (leftImg != 0) {
            setLeftImg(leftImg);
        }

        setLeftHide(hideLeft);

        // The disable flag is set before the colors, and each setter reapplies all colors, so
        // after the last setter each side shows the color that matches its state.
        setLeftDisable(disableLeft);
        setLeftTextColor(leftTextColor);
        setLeftTextDisableColor(leftTextDisabledColor);

        if (titleText != null) {
            setTitle(titleText);
        }
        setTitleColor(titleColor);

        if (rightText != null) {
            setRightText(rightText);
        }

        if (rightImg != 0) {
            setRightImg(rightImg);
        }


        setRightHide(hideRight);

        setRightDisable(disableRight);
        setRightTextColor(rightTextColor);
        setRightTextDisableColor(rightTextDisabledColor);

        setBottomLineHide(hideBottomLine);
    }

    /**
     * Chooses the disabled or normal color for each side from the stored fields. Setters only
     * change a field and then call this method, so all three text colors always agree with the
     * flags.
     */
    private void updateTextColors() {
        // update left and right text color
        if (leftDisabled) {
            leftText.setTextColor(leftTextDisabledColor);
        } else {
            leftText.setTextColor(leftTextColor);
        }
        // update title text color
        titleText.setTextColor(titleColor);
        if (rightDisabled) {
            rightText.setTextColor(rightTextDisabledColor);
        } else {
            rightText.setTextColor(rightTextColor);
        }
    }

    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        // Whatever params a parent or caller passes, the bar forces full width and a 44dp height.
        // The passed object is changed in place and must not be null.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ActionBar.dpToPx(getContext());
        super.setLayoutParams(layoutParams);
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type rather than
     * overriding it. It only stores the callback, and passing null clears it.
     */
    public void setOnClickListener(final ActionBarListener listener) {
        this.listener = listener;
    }

    public final boolean isLeftUnavailable() {
        // A side counts as unavailable when it is disabled or when its text view is GONE or
        // INVISIBLE; a side that is empty but visible counts as available.
        if (leftDisabled || leftText.getVisibility() != View.VISIBLE) {
            return true;
        }
        return false;
    }

    public final boolean isRightUnavailable() {
        if (rightDisabled || rightText.getVisibility() != View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void setLeftDisable(boolean disable) {
        leftDisabled = disable;
        updateTextColors();
    }

    public void setRightDisable(boolean disable) {
        rightDisabled = disable;
        updateTextColors();
    }

    public void setLeftTextColor(int color) {
        leftTextColor = color;
        updateTextColors();
    }

    public void setRightTextColor(int color) {
        rightTextColor = color;
        updateTextColors();
    }

    public void setLeftTextDisableColor(int color) {
        leftTextDisabledColor = color;
        updateTextColors();
    }

    public void setRightTextDisableColor(int color) {
        rightTextDisabledColor = color;
        updateTextColors();
    }

    /**
     * Undoes setLeftImg: the view is reset to wrap its text, centered in the container, and the
     * bitmap background is removed.
     */
    public void setLeftText(final CharSequence text) {
        leftText.setText(text);
        leftText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        leftText.setBackgroundDrawable(null);
    }

    /**
     * Clears the text and shows the drawable as the view's background, sized to the decoded
     * bitmap's pixel size and centered. If decoding returns null, the old size and background
     * stay. An img of 0 only removes the background, which leaves the side blank.
     */
    public void setLeftImg(final int img) {
        leftText.setText(null);
        if (img != 0) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), img);
            if (bm != null) {
                leftText.setLayoutParams(new FrameLayout.LayoutParams(bm.getWidth(),
                        bm.getHeight(), Gravity.CENTER));
                leftText.setBackgroundDrawable(new BitmapDrawable(bm));
            }
        } else {
            leftText.setBackgroundDrawable(null);
        }
    }

    public void setRightText(final CharSequence text) {
        rightText.setText(text);
        rightText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightText.setBackgroundDrawable(null);
    }

    /**
     * Mirrors setLeftImg for the right side.
     */
    public void setRightImg(final int img) {
        rightText.setText(null);
        if (img != 0) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), img);
            if (bm != null) {
                rightText.setLayoutParams(new FrameLayout.LayoutParams(bm.getWidth(),
                        bm.getHeight(), Gravity.CENTER));
                rightText.setBackgroundDrawable(new BitmapDrawable(bm));
            }
        } else {
            rightText.setBackgroundDrawable(null);
        }
    }

    public void setTitleColor(final int color) {
        titleColor = color;
        updateTextColors();
    }

    public void setTitle(final CharSequence title) {
        titleText.setText(title);
    }

    /**
     * When both parts are non-null, the title text is not set here; that is left to
     * EllipsizeSuffixLayoutListener, registered on the title's ViewTreeObserver for a later global
     * layout. When one part is null, the other is shown as it is, and when both are null, the
     * title is cleared.
     */
    public void setTitle(final CharSequence originalTitle, final CharSequence ellipsizedSuffix) {
        if (originalTitle != null && ellipsizedSuffix != null) {
            ViewTreeObserver vto = titleText.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new EllipsizeSuffixLayoutListener(this, ellipsizedSuffix, originalTitle));
            titleText.invalidate();
        } else if (originalTitle != null) {
            titleText.setText(originalTitle);
        } else if (ellipsizedSuffix != null) {
            titleText.setText(ellipsizedSuffix);
        } else {
            titleText.setText(null);
        }
    }

    /**
     * Only the inner TextView goes GONE; the container stays, keeping its 44dp minimum width and
     * its click and touch listeners.
     */
    public void setLeftHide(final boolean hide) {
        if (hide) {
            leftText.setVisibility(View.GONE);
        } else {
            leftText.setVisibility(View.VISIBLE);
        }
    }

    public void setRightHide(final boolean hide) {
        if (hide) {
            rightText.setVisibility(View.GONE);
        } else {
            rightText.setVisibility(View.VISIBLE);
        }
    }

    public CharSequence getLeftText() {
        return this.leftText.getText();
    }

    public CharSequence getTitle() {
        return this.titleText.getText();
    }

    public CharSequence getRightText() {
        return this.rightText.getText();
    }

    /**
     * Hiding uses GONE, so the 1px line gives its height back to the button row.
     */
    public void setBottomLineHide(boolean hide) {
        if (hide) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colors the whole bar; the divider covers it with its own background color.
     */
    public void setActionBarBackgroundColor(final int color) {
        setBackgroundColor(color);

    }

    /**
     * The callback type stored by setOnClickListener, with one method for each click area wired in
     * init.
     */
    public interface ActionBarListener {
        void onLeftClick();

        void onTitleClick();

        void onRightClick();
    }
}
