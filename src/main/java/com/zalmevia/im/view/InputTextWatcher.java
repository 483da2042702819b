package com.zalmevia.im.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button is enabled only while the field holds text.
 */
final class InputTextWatcher implements TextWatcher {

    final InputPanel panel;

    InputTextWatcher(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        panel.sendButton.setEnabled(s.length() > 0);
    }
}
