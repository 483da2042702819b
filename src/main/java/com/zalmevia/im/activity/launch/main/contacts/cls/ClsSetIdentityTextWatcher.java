/*
 * Enables the topbar save button on ClsSetIdentityActvity and shows its clear button while the
 * label input has text. It disables and hides them when the input is empty. It works directly on
 * the activity's topbar and clearButton fields after every change.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClsSetIdentityTextWatcher implements TextWatcher {
    final ClsSetIdentityActvity activity;

    ClsSetIdentityTextWatcher(ClsSetIdentityActvity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
        // Only an empty input disables saving; a single character, even a space, enables it.
        if (editable.length() == 0) {
            this.activity.topbar.setRightClickDisabled(true, null);
            this.activity.clearButton.setVisibility(View.INVISIBLE);
        } else {
            this.activity.topbar.setRightClickDisabled(false, null);
            this.activity.clearButton.setVisibility(View.VISIBLE);
        }

    }

    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
