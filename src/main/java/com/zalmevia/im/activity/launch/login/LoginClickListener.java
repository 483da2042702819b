/*
 * Validates the login inputs on click and starts the login, or asks for both fields with a toast.
 */
package com.zalmevia.im.activity.launch.login;

import android.view.View;
import android.widget.EditText;

import com.zalmevia.im.R;

final class LoginClickListener implements View.OnClickListener {

    final LoginFragment fragment;
    final View rootView;

    LoginClickListener(LoginFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view) {
        String MobileNum;
        String PassWord;
        final EditText MobileText;
        final EditText passWordText;
        // The fields are looked up again in rootView, the same views LoginFragment keeps as
        // mobileInput and passwordInput.
        MobileText = (EditText) rootView.findViewById(R.id.et_mobile);
        passWordText = (EditText) rootView.findViewById(R.id.et_password);
        MobileNum = MobileText.getText().toString();
        PassWord = passWordText.getText().toString();

        if (MobileNum == null || MobileNum.equals("")
                || PassWord == null || PassWord.equals("")) {
            fragment.showToast("请输入手机号密码");
        } else {
            // The keyboard is hidden before login puts up its loading dialog.
            fragment.hideKeyboard();
            fragment.login(MobileNum, PassWord);
        }
    }
}
