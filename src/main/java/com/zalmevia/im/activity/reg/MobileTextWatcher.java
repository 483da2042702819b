/*
 * After every edit of the phone field, shows the clear button only when there is text. The next
 * button is enabled only when StringUtils.isPhoneNumber accepts the whole text.
 */
package com.zalmevia.im.activity.reg;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalmevia.im.util.StringUtils;

final class MobileTextWatcher implements TextWatcher {
    final PhoneInputFragment owner;

    MobileTextWatcher(PhoneInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (owner.mobileInput.getText().length() == 0)
            owner.clearButton.setVisibility(View.GONE);
        else
            owner.clearButton.setVisibility(View.VISIBLE);
        // The untrimmed text is checked here, while NextClickListener sends the number trimmed.
        owner.nextButton.setEnabled(StringUtils.isPhoneNumber(owner.mobileInput.getText().toString()));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
