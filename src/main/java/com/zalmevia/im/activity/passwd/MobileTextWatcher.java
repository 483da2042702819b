/*
 * Reacts to every edit of the phone field. The clear button appears whenever text is present,
 * regardless of focus. The next button is enabled only while StringUtils.isPhoneNumber accepts the
 * current text.
 */
package com.zalmevia.im.activity.passwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalmevia.im.util.StringUtils;

final class MobileTextWatcher implements TextWatcher {
    final MobileInputFragment fragment;
    MobileTextWatcher(MobileInputFragment fragment) {
        this.fragment = fragment;
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void afterTextChanged(Editable editable) {
        // Empty text hides the clear button; any other length shows it.
        if (fragment.mobileInput.getText().length() == 0) {
            fragment.clearButton.setVisibility(View.GONE);
        } else {
            fragment.clearButton.setVisibility(View.VISIBLE);
        }
        fragment.nextButton.setEnabled(StringUtils.isPhoneNumber(fragment.mobileInput.getText().toString()));
    }
}
