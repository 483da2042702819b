/*
 * Re-evaluates the class-creation screen's save state through updateSaveState on each change to
 * the watched text; the before and after callbacks do nothing.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.text.Editable;
import android.text.TextWatcher;

final class ClsNameWatcher implements TextWatcher {
    final ClsCreateActivity activity;

    ClsNameWatcher(ClsCreateActivity clsCreate) {
        this.activity = clsCreate;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including deletions and pastes.
        this.activity.updateSaveState();
    }
}
