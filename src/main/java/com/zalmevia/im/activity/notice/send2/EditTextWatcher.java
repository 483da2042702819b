/*
 * Text watcher for the notice editor that asks the activity to refresh its send button after each
 * edit. The before and during callbacks are left empty, so the refresh only sees the finished
 * text.
 */
package com.zalmevia.im.activity.notice.send2;

import android.text.Editable;
import android.text.TextWatcher;

final class EditTextWatcher implements TextWatcher {
    final SendClsNoticeEditActivity activity;

    EditTextWatcher(SendClsNoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.refreshSendButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        //do nothing
    }
}
