/*
 * Keeps the name editor's controls in step with its text. After every change, an empty field hides
 * the clear button and disables the top bar's right button. Any other text shows the button and
 * enables it.
 */
package com.zalmevia.im.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 监听昵称输入事件
 */
final class UserNameTextWatcher implements TextWatcher {

    /**
     * Creates a new instance.
     * 
     * @param activity
     *            The {@code UserNameSettingActivity} instance.
     */
    UserNameTextWatcher(final UserNameSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The {@link UserNameSettingActivity} instance.
     */
    final UserNameSettingActivity activity;

    @Override
    public final void afterTextChanged(final Editable arg0) {
        // Reads the field itself rather than the Editable argument. Any character counts, so a
        // single space shows the clear button and enables submit.
        if (activity.userNameEdit.getText().length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
            activity.topbar.setRightClickDisabled(true, null);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.topbar.setRightClickDisabled(false, null);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence data, final int arg1, final int arg2, final int arg3) { }

    @Override
    public final void onTextChanged(final CharSequence input, final int arg1, final int arg2, final int arg3) { }
}
