/*
 * Last reset step, which takes the new password. Its arguments carry the mobile and the verified
 * code from VerifyCodeCallback, and SubmitPasswordListener sends them along with the password. The
 * watcher, focus and clear listeners keep the buttons in step with the field.
 */
package com.zalmevia.im.activity.passwd;

import android.os.Bundle;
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
 *         <p>
 *         设置密码界面
 *         </p>
 */
public final class SetPasswordFragment extends BaseFragment {
    private View rootView;
    String mobile;
    String code;
    EditText passwordInput;
    ImageButton clearButton;
    Button submitButton;
    private LinearLayout backButton;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forget_pwd_3, container, false);

        Bundle bundle = getArguments();
        // These keys match the ones VerifyCodeCallback.onSuccess puts, so renaming either side
        // breaks this step.
        mobile = bundle.getString("mobile");
        code = bundle.getString("code");

        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        clearButton = (ImageButton) rootView.findViewById(R.id.delete_password);
        submitButton = (Button) rootView.findViewById(R.id.btn_setpwd_finish);
        backButton = (LinearLayout) rootView.findViewById(R.id.back);

        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        clearButton.setOnClickListener(new ClearPasswordListener(this));
        ((ForgetPwdActivity)getActivity()).setPasswordFragment(this);
        // This on-screen back finishes the activity, while the system back key goes through
        // ForgetPwdActivity.onBackPressed.
        backButton.setOnClickListener(new PasswordBackListener(this));
        View.OnClickListener onClickListener = new SubmitPasswordListener(this);
        submitButton.setOnClickListener(onClickListener);
        return rootView;
    }
    
}
