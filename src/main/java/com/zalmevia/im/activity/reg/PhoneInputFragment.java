/*
 * This is the first registration step: it builds the phone entry form and wires up its listeners.
 * The fragment only holds views and shared state. Separate listener classes read its
 * package-private fields to toggle the clear and next buttons, submit the number and hide the logo
 * while the keyboard is open. The protocol text gets custom clickable spans that open the protocol
 * page. The host activity is kept in a static field so that the static span class and the layout
 * listener can reach it.
 */
package com.zalmevia.im.activity.reg;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.util.IntentHelper;

public final class PhoneInputFragment extends BaseFragment {

    Button nextButton;
    ImageButton clearButton;
    EditText mobileInput;

    LoadingDialog progressDialog;

    /**
     * Static, so each onCreateView overwrites it; ProtocolLinkSpan and KeyboardLayoutListener read
     * it.
     */
    static Activity hostActivity = null;

    private View rootView;

    LinearLayout formLayout;
    private TextView protocolText;
    private TextView loginLink;
    /**
     * MIN_VALUE means no baseline yet; KeyboardLayoutListener stores the form's first visible
     * bottom edge here.
     */
    int keyboardBaseline = Integer.MIN_VALUE;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_1, container, false);
        //加载UI及初始化控件
        hostActivity = this.getActivity();
        formLayout = (LinearLayout)rootView.findViewById(R.id.register_form);
        protocolText = (TextView)rootView.findViewById(R.id.tv_protocol);
        loginLink = (TextView)rootView.findViewById(R.id.btn_login);
        nextButton = (Button)rootView.findViewById(R.id.btn_reg_next);
        clearButton = (ImageButton)rootView.findViewById(R.id.delete_mobile);
        mobileInput = (EditText)rootView.findViewById(R.id.et_mobile);

        loginLink.setOnClickListener(new BackClickListener(this));

        protocolText.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = protocolText.getText();
        // The text is rebuilt only when the layout gave it spans; plain text is left as it is.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) protocolText.getText();
            // Only URL spans overlapping offset 15 through the end are collected, so a link lying
            // wholly in the first 15 characters is lost when clearSpans runs below.
            URLSpan[] urls = sp.getSpans(15, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The copy drops every span, including the URLSpans, so the default link handling is
            // replaced by the spans added next.
            style.clearSpans();

            for (URLSpan v : urls) {
                // Each link keeps its range but gets a ProtocolLinkSpan and a blue foreground
                // color.
                ProtocolLinkSpan span = new ProtocolLinkSpan(v.getURL());
                style.setSpan(span, sp.getSpanStart(v), sp.getSpanEnd(v), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.theme_color_blue)), sp.getSpanStart(v), sp.getSpanEnd(v), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            protocolText.setText(style);
        }


        nextButton.setOnClickListener(new NextClickListener(this));
        mobileInput.addTextChangedListener(new MobileTextWatcher(this));
        mobileInput.setOnFocusChangeListener(new MobileFocusListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));

        // The host must be a RegisterActivity; NextStepCallback dismisses this shared dialog.
        progressDialog = ((RegisterActivity)this.getActivity()).getProgressDialog();
        // The listener stays registered on the form's view tree and runs on every global layout.
        formLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        return rootView;
    }


    /**
     * Clickable span that, whichever link was tapped, opens AppEnvironment's protocol URL through
     * IntentHelper.openWebPageWithMenu.
     */
    private static final class ProtocolLinkSpan extends ClickableSpan {

        private String url;

        ProtocolLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public final void onClick(View widget) {
            IntentHelper.openWebPageWithMenu(hostActivity, AppEnvironment.getInstance(hostActivity).getProtocolUrl());
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // Draws the text in the paint's link color without an underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

}
