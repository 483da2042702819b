/*
 * Shows the password field's clear button only while the field has focus and holds text, so the
 * button hides as soon as focus leaves.
 */
package com.zalmevia.im.activity.passwd;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final SetPasswordFragment fragment;
    PasswordFocusListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.passwordInput.getText().length() == 0) {
                fragment.clearButton.setVisibility(View.GONE);
            } else {
                fragment.clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.clearButton.setVisibility(View.GONE);
        }
    }
}
