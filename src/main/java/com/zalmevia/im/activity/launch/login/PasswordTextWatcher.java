/*
 * Re-evaluates the login button after each edit of the password field, including the clear done in
 * onResume; the before and during callbacks are empty.
 */
package com.zalmevia.im.activity.launch.login;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {
    final LoginFragment fragment;

    PasswordTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        fragment.updateLoginButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                        int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1,
                                    int i2) {

    }
}
