/*
 * Keeps the class name editor's save button in step with the field: after each change, an empty
 * field disables the top bar's right button and any text enables it. For example, deleting the
 * last character gives length 0 and disables saving.
 */
package com.zalmevia.im.activity.card.cls;

import android.text.Editable;
import android.text.TextWatcher;

final class ClsNameTextWatcher implements TextWatcher {
    final EditClsNameActivity activity;

    ClsNameTextWatcher(EditClsNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() == 0) activity.topbar.setRightClickDisabled(true, null);
        else activity.topbar.setRightClickDisabled(false, null);
    }
}
