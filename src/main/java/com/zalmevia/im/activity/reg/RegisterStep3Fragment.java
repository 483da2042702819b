/*
 * Builds the third registration screen, where the user sets a nickname, a password and an optional
 * avatar. onCreateView reads the mobile number and code from the arguments, registers the fragment
 * with the hosting RegisterActivity, and attaches the helper listeners. Those helpers are the text
 * watchers, the submit listener, the avatar picker listener and the keyboard layout listener. The
 * fields are package-private because those helper classes read and write them directly.
 */
package com.zalmevia.im.activity.reg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs;

public class RegisterStep3Fragment extends BaseFragment {

    private ImageView headView;

    Button submitButton;

    private RelativeLayout uploadImgLayout;

    EditText nickInput, passwordInput;

    LinearLayout formLayout;

    View rootView;

    String mobile, code;

    Dialogs.OperatorDialog avatarPicker;

    Dialogs.LoadingDialog loadingDialog;

    /**
     * Set to true by SubmitClickListener when a submission starts.
     */
    boolean submitting = false;

    /**
     * MIN_VALUE is a sentinel meaning that no baseline has been recorded yet.
     * KeyboardLayoutListener2 replaces it on the first layout pass.
     */
    int keyboardBottom = Integer.MIN_VALUE;

    /**
     * Written by AvatarPickItemListener after a camera capture, and null when storage was
     * unavailable.
     */
    String avatarPath;

    public final String getAvatarPath(){
        return this.avatarPath;
    }

    public final ImageView getHeadView(){
        return this.headView;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment manager attach the view itself.
        final View root = layoutInflater.inflate(R.layout.fragment_register_3, parent, false);
        final Bundle args = this.getArguments();
        this.rootView = root;
        formLayout = (LinearLayout) root.findViewById(R.id.register_form);
        // The fragment must be created with an arguments Bundle. Otherwise getString would be
        // called on null.
        this.mobile = args.getString("mobile");
        this.code = args.getString("code");
        // register this fragment with the activity
        ((RegisterActivity) this.getActivity()).setPasswordFragment(this);
        this.nickInput = (EditText) root.findViewById(R.id.et_nick);
        this.passwordInput = (EditText) root.findViewById(R.id.et_password);
        this.submitButton = (Button) root.findViewById(R.id.btn_register);
        this.uploadImgLayout = (RelativeLayout) root.findViewById(R.id.btn_upload_img);
        // head image
        this.headView = (ImageView) root.findViewById(R.id.iv_head);

        final NameTextWatcher nameTextWatcher = new NameTextWatcher(this);
        final PasswordTextWatcher passwordTextWatcher = new PasswordTextWatcher(this);
        this.nickInput.addTextChangedListener(nameTextWatcher);
        this.passwordInput.addTextChangedListener(passwordTextWatcher);

        this.submitButton.setOnClickListener(new SubmitClickListener(this));

        this.uploadImgLayout.setOnClickListener(new AvatarPickClickListener(this));

        // The loading dialog belongs to the activity and is reused here. Submission shows it and
        // dismisses it on failure.
        this.loadingDialog = ((RegisterActivity) this.getActivity()).getProgressDialog();

        //  监听表单的布局变化,来控制照相的显示和隐藏
        formLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener2(this));
        return root;
    }

}
