/*
 * This is the second registration step: it shows the phone number, runs the resend countdown and
 * collects the verification code. All typing goes into the single codeInput field, and a
 * CodeTextWatcher copies each character into the four box views; once four characters are in, it
 * posts them for checking. The countdown, the resend link and ResendClickListener share the
 * resendEnabled flag. sendCode runs when the view is created and again after each successful
 * resend. The host must be a RegisterActivity, because this fragment uses its progress dialog and
 * its code-fragment slot.
 */
package com.zalmevia.im.activity.reg;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.util.PeriodicTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class CodeInputFragment extends BaseFragment {

    String mobile;
    String code;

    /**
     * Controls the resend link: sendCode clears it, CountdownTimer.onFinish sets it, and
     * ResendClickListener checks it.
     */
    boolean resendEnabled = false;

    private View rootView;

    LoadingDialog progressDialog;
    private TextView mobileText;
    EditText codeInput;
    List<EditText> codeBoxes;
    TextView resendText;

    Handler handler;

    /**
     * Kept so that ValidateCallback and PopBackListener can stop the countdown;
     * CountdownTimer.onFinish only acts while this is non-null.
     */
    PeriodicTimer countdown;

    /**
     * Starts only the local countdown and the toast; the code request itself is the stage-1 POST
     * that ran before this is called, either from the phone step or from a resend.
     */
    final void sendCode() {
        resendEnabled = false;
        countdown = new CountdownTimer(this).start();
        this.showToast(String.format("验证码已经发送到 %s", mobile.trim()));
    }

    /**
     * Confirming goes back to the phone step to start over.
     */
    public final void showExitDialog() {
        new SimpleAlertDialog.AlertDialogBuilder(getActivity())
                .setMessage(R.string.validate_txt3)
                .setNegativeButton("取消", new DismissListener(this))
                .setPositiveButton("确定",new PopBackListener(this))
                .create().show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_2, container, false);
        // The "mobile" argument is required, because sendCode below calls trim on it.
        mobile = getArguments().getString("mobile");
        ((RegisterActivity)getActivity()).setCodeFragment(this);
        mobileText = (TextView)rootView.findViewById(R.id.tv_mobile_num);
        mobileText.setText(mobile);
        resendText = (TextView)rootView.findViewById(R.id.send_valid_code);
        resendText.setOnClickListener(new ResendClickListener(this));
        // Must come after the resendText lookup, because each countdown tick writes into that
        // view.
        sendCode();
        codeInput = (EditText)rootView.findViewById(R.id.validate_code);
        codeInput.requestFocus();
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        // A one-shot java.util.Timer shows the keyboard after 500 ms, and the wrapper cancels the
        // timer after its single run so the timer's thread ends.
        final Timer timer = new Timer();
        final TimerTask showKeyboardTask = new ShowKeyboardTask(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    showKeyboardTask.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 500);
        // Order matters: CodeTextWatcher fills the boxes by index, so box i shows the (i+1)th
        // typed character.
        codeBoxes = new ArrayList<EditText>();
        codeBoxes.add((EditText) rootView.findViewById(R.id.validate_1));
        codeBoxes.add((EditText)rootView.findViewById(R.id.validate_2));
        codeBoxes.add((EditText)rootView.findViewById(R.id.validate_3));
        codeBoxes.add((EditText)rootView.findViewById(R.id.validate_4));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        for(EditText editText : codeBoxes)
            editText.setOnClickListener(new CodeBoxClickListener(this));
        // This is the activity's shared dialog, the same one the phone step shows and dismisses.
        progressDialog = ((RegisterActivity) getActivity()).getProgressDialog();

        return rootView;
    }
}
