/*
 * Keeps the rename screen's right top bar button disabled while the name field is empty, checking
 * again after every edit.
 */
package com.zalmevia.im.activity.card.cls;

import android.text.Editable;
import android.text.TextWatcher;

final class ClsNameTextWatcher2 implements TextWatcher {
    final ClsCardChangeSelfNameActivity activity;

    ClsNameTextWatcher2(ClsCardChangeSelfNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only length is checked, so a name made of spaces still enables the button.
        if (editable.length() == 0) {
            this.activity.topBar.setRightClickDisabled(true, null);
        } else {
            this.activity.topBar.setRightClickDisabled(false, null);
        }
    }

    /**
     * No work is done before or during a change; afterTextChanged decides the button state from
     * the final text.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
