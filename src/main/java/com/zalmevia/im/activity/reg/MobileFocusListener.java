/*
 * Shows the clear button only while the phone field has focus and contains text; losing focus
 * always hides it.
 */
package com.zalmevia.im.activity.reg;

import android.view.View;

final class MobileFocusListener implements View.OnFocusChangeListener {
    final PhoneInputFragment owner;

    MobileFocusListener(PhoneInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (owner.mobileInput.getText().length() == 0)
                owner.clearButton.setVisibility(View.GONE);
            else
                owner.clearButton.setVisibility(View.VISIBLE);
        } else
            owner.clearButton.setVisibility(View.GONE);
    }
}
