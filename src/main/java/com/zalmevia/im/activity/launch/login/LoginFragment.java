/*
 * Login screen: the mobile and password fields drive whether the login button is enabled, a click
 * hands the pair to LoginManager behind a loading dialog, and the registration and password-reset
 * buttons open their screens. The helper listeners in this package reach back into the
 * package-private fields here. The window resizes for the keyboard, and KeyboardLayoutListener
 * measures contentLayout against the baseline in baseBottom to hide parts of the layout while
 * typing.
 */
package com.zalmevia.im.activity.launch.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.login.LoginManager;

public final class LoginFragment extends BaseFragment {

    /**
     * Integer.MIN_VALUE means no baseline measured yet; KeyboardLayoutListener fills it on the
     * first layout.
     */
    int baseBottom = Integer.MIN_VALUE;
    EditText mobileInput;
    EditText passwordInput;
    Button loginButton;
    LinearLayout contentLayout;

    final void updateLoginButton() {
        // Enabled only for exactly 11 digits and a non-empty password; "1234567890" with any
        // password stays disabled.
        if (mobileInput.getText().toString().matches("^\\d{11}$")
                && passwordInput.getText().toString().length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    final void login(String userId, String password) {
        LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMessage("正在登录");
        dialog.show();
        // LoginResultCallback dismisses the dialog on both success and failure.
        LoginManager.getInstance(getActivity()).login(userId, password, new LoginResultCallback(this, dialog));
    }

    @Override
    public final void showToast(final String message) {
        // The toast waits a second on the main looper, without holding up the thread that asks.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginFragment.super.showToast(message);
            }
        }, 1000);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which is the change
        // KeyboardLayoutListener detects; ALWAYS_HIDDEN keeps the keyboard closed on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.login_content);
        mobileInput = (EditText) rootView.findViewById(R.id.et_mobile);
        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        updateLoginButton();
        // The stored account is filled in before the text watchers are attached, so the button
        // state is refreshed again in onResume.
        if (AppEnvironment.getInstance(getActivity()).getAccountId() != null) {
            mobileInput.setText(AppEnvironment.getInstance(getActivity()).getAccountId());
        }

        mobileInput.addTextChangedListener(new MobileTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        loginButton.setOnClickListener(new LoginClickListener(this, rootView));

        rootView.findViewById(R.id.btn_register).setOnClickListener(new RegisterClickListener(this));
        rootView.findViewById(R.id.btn_forget_pwd).setOnClickListener(new ForgetPwdClickListener(this));
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, rootView));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppEnvironment.getInstance(getActivity()).getAccountId() != null) {
            mobileInput.setText(AppEnvironment.getInstance(getActivity()).getAccountId());
        }
        updateLoginButton();
        // Clearing the password runs PasswordTextWatcher, so after every resume the button ends
        // disabled until a password is typed.
        passwordInput.setText("");
    }
}
