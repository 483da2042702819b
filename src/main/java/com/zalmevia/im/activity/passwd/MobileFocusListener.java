/*
 * Shows the phone field's clear button only while the field has focus and holds text, so the
 * button disappears when focus moves elsewhere.
 */
package com.zalmevia.im.activity.passwd;

import android.view.View;

final class MobileFocusListener implements View.OnFocusChangeListener {
    final MobileInputFragment fragment;

    MobileFocusListener(MobileInputFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (fragment.mobileInput.getText().length() == 0) {
                fragment.clearButton.setVisibility(View.GONE);
            } else {
                fragment.clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            fragment.clearButton.setVisibility(View.GONE);
        }
    }
}
