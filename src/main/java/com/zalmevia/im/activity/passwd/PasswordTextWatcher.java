/*
 * Updates the password step's buttons on each edit. The clear button shows for non-empty text, and
 * submit is enabled only for lengths 6 to 16 inclusive.
 */
package com.zalmevia.im.activity.passwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PasswordTextWatcher implements TextWatcher {
    final SetPasswordFragment fragment;
    PasswordTextWatcher(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void afterTextChanged(Editable editable) {
        if (fragment.passwordInput.getText().length() == 0) {
            fragment.clearButton.setVisibility(View.GONE);
        } else {
            fragment.clearButton.setVisibility(View.VISIBLE);
        }
        boolean flag;
        // Example: 5 characters disables submit, 6 or 16 enable it, and 17 disables it again. The
        // length counts every char, spaces included.
        if (fragment.passwordInput.getText().length() < 6 || fragment.passwordInput.getText().length() > 16) {
            flag = false;
        }
        else {
            flag = true;
        }
        fragment.submitButton.setEnabled(flag);
    }
}
