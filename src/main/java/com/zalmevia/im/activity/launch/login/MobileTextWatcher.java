/*
 * Re-evaluates the login button after each edit of the mobile field, including text set in code;
 * the other two callbacks do nothing.
 */
package com.zalmevia.im.activity.launch.login;

import android.text.Editable;
import android.text.TextWatcher;

final class MobileTextWatcher implements TextWatcher {
    final LoginFragment fragment;

    MobileTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        fragment.updateLoginButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
