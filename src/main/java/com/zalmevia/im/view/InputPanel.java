/*
 * Builds a chat input bar entirely in code: a text row with an emoji-capable edit box, an
 * expression toggle and a send button, above a collapsible area that holds a paged expression
 * panel. initView creates and stacks the views once. It then hands this panel to each listener, to
 * the pager adapter and to the delayed runnables, which can all reach its package-private fields.
 * setInputMode is the one switch between the three input modes: it coordinates the soft keyboard
 * with the container's visibility and records the current mode. The send listener is only stored
 * here, by setListener.
 */
package com.zalmevia.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.emoji.EmojiconEditText;

public class InputPanel extends FrameLayout {

    // 表情面板
    LinearLayout expressionPanel;
    // 表情输入Tab
    TextView expressionButton;
    // 表情输入
    FrameLayout expressionContainer;
    // 输入
    android.widget.EditText inputEditText;
    // 表情
    ViewPager expressionPager;
    // 发送
    TextView sendButton;

    /**
     * NONE hides the keyboard and collapses the expression area, TEXT collapses it and defers the
     * rest, and EXPRESSION opens it (see setInputMode).
     */
    public enum InputMode {
        NONE, TEXT, EXPRESSION
    }

    /**
     * Stays null until setListener is called; this class only stores it.
     */
    OnTextSendListener textSendListener;

    public interface OnTextSendListener {
        public void onTextSend(String text);
    }

    /**
     * Starts as TEXT although no constructor calls setInputMode, so it need not match what is on
     * screen until the first mode change.
     */
    InputMode inputMode = InputMode.TEXT;

    /**
     * Both constructors build the same child tree through initView, whether the panel is created
     * in code or from a layout; the attributes are not read.
     */
    public InputPanel(Context context) {
        super(context);
        initView(context);
    }

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Uses the edit box's application window token; if the input method service is unavailable the
     * call is skipped.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getApplicationWindowToken(), 0);
        }
    }

    private void initView(Context context) {
        // The order of the addView calls on this vertical container fixes the stacking: top
        // divider, input row, second divider, then the expression container.
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        addView(container);

        View dividerLine = new View(context);
        // Height 1 is in raw pixels, not scaled by density like the other sizes.
        dividerLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        dividerLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
        container.addView(dividerLine);

        LinearLayout inputLayout = new LinearLayout(context);
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.setMinimumHeight(DensityUtils.dpToPx(context, 50));
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(inputLayout);

        // 输入框
        inputEditText = new EmojiconEditText(context);
        // Zero width with weight 1 lets the edit box take all the width left over after the
        // expression and send buttons.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1);
        inputParams.setMargins(DensityUtils.dpToPx(context, 8), DensityUtils.dpToPx(context, 5), 0,
                DensityUtils.dpToPx(context, 5));
        inputEditText.setLayoutParams(inputParams);
        inputEditText.setTextSize(14);
        final int inputWidthRipple = DensityUtils.dpToPx(context, 3);
        // The eight radii are x/y pairs for the four corners, all set to the same value; the null
        // inner rectangle makes the shape fully filled.
        RoundRectShape editBottomShape = new RoundRectShape(new float[] { inputWidthRipple,
                inputWidthRipple, inputWidthRipple, inputWidthRipple, inputWidthRipple,
                inputWidthRipple, inputWidthRipple, inputWidthRipple }, null, null);
        ShapeDrawable editBottomSD = new ShapeDrawable(editBottomShape);
        editBottomSD.getPaint().setColor(Color.parseColor("#E5EBF3"));
        editBottomSD.getPaint().setStrokeWidth(DensityUtils.dpToPx(context, 0.5f));
        editBottomSD.getPaint().setStyle(Paint.Style.FILL);
        inputEditText.setBackgroundDrawable(editBottomSD);
        inputEditText.setMinHeight(DensityUtils.dpToPx(context, 40));
        // The edit box grows from the 40 dp minimum up to three lines tall.
        inputEditText.setMaxLines(3);
        inputEditText.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
                DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
        inputLayout.addView(inputEditText);

        // 表情按钮
        expressionButton = new TextView(context);
        LinearLayout.LayoutParams expressionParams = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(context, 30), DensityUtils.dpToPx(context, 30));
        expressionParams.setMargins(DensityUtils.dpToPx(context, 8), 0, 0, 0);
        expressionButton.setLayoutParams(expressionParams);
        expressionButton.setGravity(Gravity.CENTER);
        // A StateListDrawable uses the first entry whose states match, so the empty state set must
        // be added last as the fallback; adding it first would hide the pressed and focused
        // images.
        StateListDrawable expressionDrawable = new StateListDrawable();
        expressionDrawable.addState(new int[] { android.R.attr.state_pressed }, context
                .getResources().getDrawable(R.drawable.im_chat_express_press));
        expressionDrawable.addState(new int[] { android.R.attr.state_focused }, context
                .getResources().getDrawable(R.drawable.im_chat_express_press));
        expressionDrawable.addState(new int[] {}, context.getResources().getDrawable(
                R.drawable.im_chat_express));
        expressionButton.setBackgroundDrawable(expressionDrawable);
        inputLayout.addView(expressionButton);

        // 发送按钮
        sendButton = new TextView(context);
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sendParams.setMargins(DensityUtils.dpToPx(context, 8), 0,
                DensityUtils.dpToPx(context, 8), 0);
        sendButton.setLayoutParams(sendParams);

        StateListDrawable sendBg = new StateListDrawable();
        final int sendWidthRipple = DensityUtils.dpToPx(context, 3);
        RoundRectShape sendBottomShape = new RoundRectShape(new float[] { sendWidthRipple,
                sendWidthRipple, sendWidthRipple, sendWidthRipple, sendWidthRipple, sendWidthRipple,
                sendWidthRipple, sendWidthRipple }, null, null);
        ShapeDrawable sendSD = new ShapeDrawable(sendBottomShape);
        sendSD.getPaint().setColor(Color.parseColor("#FF35ACFF"));
        sendSD.getPaint().setStrokeWidth(DensityUtils.dpToPx(context, 0.5f));
        sendSD.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        // state_enabled selects this shape while the button is enabled; the negated attribute
        // below selects the faded shape otherwise.
        sendBg.addState(new int[] { android.R.attr.state_enabled }, sendSD);

        final int disableWidthRipple = DensityUtils.dpToPx(context, 3);
        RoundRectShape sendBottomShapeDisable = new RoundRectShape(new float[] {
                disableWidthRipple, disableWidthRipple, disableWidthRipple, disableWidthRipple,
                disableWidthRipple, disableWidthRipple, disableWidthRipple, disableWidthRipple },
                null, null);
        ShapeDrawable sendSDDisable = new ShapeDrawable(sendBottomShapeDisable);
        // Same RGB as the enabled shape with a lower alpha byte, so the disabled button looks
        // faded.
        sendSDDisable.getPaint().setColor(Color.parseColor("#6035ACFF"));
        sendSDDisable.getPaint().setStrokeWidth(DensityUtils.dpToPx(context, 0.5f));
        sendSDDisable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        sendBg.addState(new int[] { -android.R.attr.state_enabled }, sendSDDisable);
        sendButton.setBackgroundDrawable(sendBg);
        sendButton.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 8),
                DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 8));
        sendButton.setGravity(Gravity.CENTER);
        // Starts disabled, so the faded background shows until something enables the button.
        sendButton.setEnabled(false);
        sendButton.setTextSize(14);
        sendButton.setText("发送");
        sendButton.setTextColor(Color.parseColor("#FFFFFF"));
        inputLayout.addView(sendButton);

        View toolsLine = new View(context);
        toolsLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        toolsLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
        container.addView(toolsLine);

        // Starts GONE, and setInputMode shows it only in EXPRESSION mode. The panel inside is also
        // GONE, so both visibility levels must be turned on for the pager to appear.
        expressionContainer = new FrameLayout(context);
        expressionContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        expressionContainer.setVisibility(View.GONE);
        container.addView(expressionContainer);

        // 表情容器
        expressionPanel = new LinearLayout(context);
        expressionPanel.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        expressionPanel.setVisibility(View.GONE);
        expressionContainer.addView(expressionPanel);

        // 表情
        expressionPager = new ViewPager(context);
        // Fixed 200 dp height, so the expression area takes the same space whatever the pages
        // hold.
        expressionPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context, 200)));
        expressionPanel.addView(expressionPager);

        EmojiPagerAdapter adapter = new EmojiPagerAdapter(this, context);
        expressionPager.setAdapter(adapter);

        // Each listener is given this panel rather than individual views.
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        inputEditText.setOnClickListener(new EditClickListener(this));
        inputEditText.setOnFocusChangeListener(new EditFocusListener(this));

        expressionButton.setOnClickListener(new ExpressionButtonClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    /**
     * Focus is requested first because the input method only opens for the focused view; the
     * method is package-private so helpers in this package can call it.
     */
    void showKeyboard() {
        inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputEditText, 0);
        }
    }

    /**
     * Calls super for normal handling but always reports the touch as consumed, so touches on the
     * panel's empty areas are not passed on to its parent or to views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    /**
     * The showKeyboard flag only decides whether the edit box is cleared; this method never opens
     * the keyboard. Calling it again with the same mode repeats the work and posts another
     * runnable.
     */
    public void setInputMode(InputMode mode, boolean showKeyboard) {
        switch (mode) {
        case NONE:
            // In this mode the keyboard is hidden before the area collapses.
            hideKeyboard();
            expressionContainer.setVisibility(View.GONE);
            break;
        case TEXT:
            expressionContainer.setVisibility(View.GONE);
            // Collapses the area at once and posts HideExpressionRunnable 100 ms later; the
            // keyboard is left as it is.
            postDelayed(new HideExpressionRunnable(this), 100);
            break;
        case EXPRESSION:
            expressionContainer.setVisibility(View.VISIBLE);
            // Every child of the container, including the expression panel, is hidden first. The
            // keyboard is then dismissed and ShowExpressionRunnable is posted 100 ms later, so the
            // area is visible but empty for that delay.
            for (int i = 0; i < expressionContainer.getChildCount(); i++) {
                expressionContainer.getChildAt(i).setVisibility(View.GONE);
            }
            hideKeyboard();
            postDelayed(new ShowExpressionRunnable(this), 100);
            break;
        default:
            break;
        }

        // Set synchronously after the switch, so any runnable posted above sees the new mode when
        // it runs at least 100 ms later on the UI thread.
        inputMode = mode;

        if (showKeyboard) {
            inputEditText.setText("");
        }
    }

    /**
     * Applies the mode first, then shows toName as the hint; a null toName removes the hint.
     */
    public void setInputMode(InputMode mode, boolean showKeyboard, String toName) {
        setInputMode(mode, showKeyboard);
        inputEditText.setHint(toName);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(OnTextSendListener listener) {
        this.textSendListener = listener;
    }

}
