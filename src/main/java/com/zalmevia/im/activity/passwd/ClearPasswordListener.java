/*
 * Clear button for the password field. Emptying it fires PasswordTextWatcher, which hides this
 * button and disables submit, because length 0 is below 6.
 */
package com.zalmevia.im.activity.passwd;

import android.view.View;

final class ClearPasswordListener implements View.OnClickListener {
    final SetPasswordFragment fragment;
    ClearPasswordListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.passwordInput.setText("");
    }
}
