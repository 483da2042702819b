/*
 * Re-checks the registration form on every edit to the nickname field. The submit button is
 * enabled only when the nickname is non-empty and the password has at least six characters.
 */
package com.zalmevia.im.activity.reg;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTextWatcher implements TextWatcher {
    final RegisterStep3Fragment fragment;

    NameTextWatcher(final RegisterStep3Fragment fragment){
        this.fragment =fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String nameContent = fragment.nickInput.getText().toString();
        String passwordContent = fragment.passwordInput.getText().toString();
        // Both fields are read, so an edit to either one re-evaluates the rule. For example, a
        // password of "abcde" (length 5) keeps the button disabled.
        if(nameContent.length() > 0 && passwordContent.length() > 5){
            fragment.submitButton.setEnabled(true);
        }else{
            fragment.submitButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
