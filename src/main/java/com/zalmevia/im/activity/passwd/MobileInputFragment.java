/*
 * First reset step, which collects the phone number. The views are package-visible so the listener
 * classes can read the field and toggle the clear and next buttons. NextStepListener sends the
 * number, and StageOneCallback then moves on to the code step.
 */
package com.zalmevia.im.activity.passwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;

/**
 *
 * 重置密码手机验证码
 */
public final class MobileInputFragment extends BaseFragment {
    EditText mobileInput;
    ImageButton clearButton;
    Button nextButton;
    private LinearLayout backButton;
    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forget_pwd_1, container, false);

        mobileInput = (EditText) rootView.findViewById(R.id.et_mobile);
        clearButton = (ImageButton) rootView.findViewById(R.id.delete_mobile);
        nextButton = (Button) rootView.findViewById(R.id.btn_reg_next);
        backButton = (LinearLayout) rootView.findViewById(R.id.back);

        clearButton.setOnClickListener(new ClearMobileListener(this));


        // Prefills the field from the activity's tel extra. This runs before the watcher is
        // attached, so the watcher does not see the initial text.
        mobileInput.setText(getArguments().getString("tel"));

        mobileInput.addTextChangedListener(new MobileTextWatcher(this));
        mobileInput.setOnFocusChangeListener(new MobileFocusListener(this));

        // Because the watcher missed the prefill, the next button is enabled here for any
        // non-empty prefill, without the phone-number check that the watcher applies.
        if(!TextUtils.isEmpty(mobileInput.getText())){
            nextButton.setEnabled(true);
        }

        nextButton.setOnClickListener(new NextStepListener(this));
        backButton.setOnClickListener(new BackListener(this));
        return rootView;
    }
}
