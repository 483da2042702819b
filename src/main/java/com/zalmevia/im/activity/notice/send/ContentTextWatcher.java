/*
 * Re-runs the send-button check after every edit of the notice text, so the top bar's send action
 * is enabled only while checkInput finds no problem; the other two callbacks do nothing.
 */
package com.zalmevia.im.activity.notice.send;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentTextWatcher implements TextWatcher {

    final SendNoticeActivity activity;

    ContentTextWatcher(SendNoticeActivity send_notice_activity) {
        super();
        activity = send_notice_activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.refreshSendButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
