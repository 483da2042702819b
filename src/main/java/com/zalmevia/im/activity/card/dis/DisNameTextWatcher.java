/*
 * Keeps the name-setting screen's topbar right action disabled while the name field is empty and
 * enables it otherwise, checking again after every edit.
 */
package com.zalmevia.im.activity.card.dis;

import android.text.Editable;
import android.text.TextWatcher;

final class DisNameTextWatcher implements TextWatcher {

    final DisNameSettingActivity activity;

    DisNameTextWatcher(DisNameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // DO NOTHING FOR BEFORE
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // DO NOTHING FOR ON
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check reads the activity's field rather than s, and only length counts, so a single
        // space (length 1) enables the action while an empty field disables it.
        if (activity.nameEdit.getText().length() == 0) {
            activity.topbar.setRightClickDisabled(true, null);
        } else {
            activity.topbar.setRightClickDisabled(false, null);
        }
    }
}
