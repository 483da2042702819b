/*
 * Makes ClsMemEditActivity re-evaluate its save state on every change to the watched text field;
 * the before and after hooks do nothing.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.text.Editable;
import android.text.TextWatcher;

final class ClsMemEditSecondWatcher implements TextWatcher {

    final ClsMemEditActivity activity;

    ClsMemEditSecondWatcher(ClsMemEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Runs for insertions and deletions alike, so clearing the field also updates the save
        // state.
        activity.updateSaveState();
    }

}
