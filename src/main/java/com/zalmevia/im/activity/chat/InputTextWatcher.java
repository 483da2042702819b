/*
 * Watches the input box text and swaps the send and add buttons so exactly one of them shows.
 * Non-empty text shows send and hides add; empty or null text does the opposite. Only
 * onTextChanged acts; the other two callbacks are empty.
 */
package com.zalmevia.im.activity.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
    final ChatActivity activity;

    InputTextWatcher(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            this.activity.sendButton.setVisibility(View.VISIBLE);
            this.activity.addButton.setVisibility(View.GONE);
        } else {
            this.activity.sendButton.setVisibility(View.GONE);
            this.activity.addButton.setVisibility(View.VISIBLE);
        }
    }
}
