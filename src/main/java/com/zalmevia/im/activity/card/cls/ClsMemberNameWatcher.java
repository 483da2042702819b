/*
 * Calls updateSaveButton on the member editor each time the name text changes, so the save button
 * tracks the field as it is typed or cleared; the other two hooks do nothing.
 */
package com.zalmevia.im.activity.card.cls;

import android.text.Editable;
import android.text.TextWatcher;

final class ClsMemberNameWatcher implements TextWatcher {
    final EditOrAddClsMemberActivity activity;

    ClsMemberNameWatcher(EditOrAddClsMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        activity.updateSaveButton();
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }
}
