/*
 * Second reset step, where the user enters the four-digit SMS code. One code field receives the
 * typing, and ValidateCodeWatcher mirrors each digit into four display boxes, verifying with the
 * server once all four are present. ResendCountDownTimer and ResendListener gate resending through
 * resendEnabled. onCreateView must create mainHandler before setupInputs, which posts to it.
 */
package com.zalmevia.im.activity.passwd;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 *         <p>
 *         验证码Fragment
 *         </p>
 */
public final class ValidateCodeFragment extends BaseFragment {
    private View rootView;
    String mobile;
    String code;
    private TextView mobileLabel;
    TextView resendButton;
    EditText codeInput;
    /**
     * Display boxes in order; index j shows the code's character at position j.
     */
    List<EditText> codeBoxes;
    /**
     * Main-thread handler for delayed keyboard requests; VerifyCodeCallback replaces it after a
     * failed check.
     */
    Handler mainHandler;
    CountDownTimer countDownTimer;
    /**
     * False while the countdown runs; only ResendCountDownTimer.onFinish sets it to true.
     */
    boolean resendEnabled = false;

    private void setupInputs(){
        codeInput = (EditText) rootView.findViewById(R.id.validate_code);
        codeInput.requestFocus();
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        // Posted with a 500 ms delay, so it runs after onCreateView has returned the view.
        mainHandler.postDelayed(new ShowKeyboardTask(this), 500L);

        codeBoxes = new ArrayList<EditText>();
        codeBoxes.add((EditText) rootView.findViewById(R.id.validate_1));
        codeBoxes.add((EditText) rootView.findViewById(R.id.validate_2));
        codeBoxes.add((EditText) rootView.findViewById(R.id.validate_3));
        codeBoxes.add((EditText) rootView.findViewById(R.id.validate_4));

        codeInput.addTextChangedListener(new ValidateCodeWatcher(this));

        EditText editText;
        // The update clause runs after each body, so every box gets a CodeBoxClickListener once it
        // has been fetched.
        for (Iterator<EditText> iterator = codeBoxes.iterator(); iterator.hasNext(); editText.setOnClickListener(new CodeBoxClickListener(this))) {
            editText = iterator.next();
        }
    }

    final void sendSmsCode() {
        // Sends nothing itself, because the request already went out from NextStepListener or
        // ResendListener. It restarts the 60-second lock and confirms the number to the user.
        resendEnabled = false;
        countDownTimer = new ResendCountDownTimer(this);
        countDownTimer.start();
        showToast(String.format("已经发送短信至 %s", mobile));
    }

    public final void showExitDialog() {
        new Dialogs.SimpleAlertDialog.AlertDialogBuilder(getActivity())
                .setMessage(R.string.validate_txt3)
                .setPositiveButton("确定", new ConfirmExitListener(this))
                .setNegativeButton("取消", new CancelExitListener(this))
                .create().show();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_register_2, container, false);
        mainHandler = new Handler(Looper.getMainLooper());
        // The key is set by StageOneCallback.
        mobile = getArguments().getString("mobile");
        ((ForgetPwdActivity)getActivity()).setValidateFragment(this);
        mobileLabel = (TextView) rootView.findViewById(R.id.tv_mobile_num);
        mobileLabel.setText(mobile);
        resendButton = (TextView) rootView.findViewById(R.id.send_valid_code);
        resendButton.setOnClickListener(new ResendListener(this));

        // sendSmsCode runs before setupInputs; both rely on rootView and mobile, which are set
        // above.
        sendSmsCode();
        setupInputs();
        return rootView;
    }
}
