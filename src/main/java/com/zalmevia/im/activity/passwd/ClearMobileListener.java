/*
 * Clear button for the phone field. Emptying the text fires MobileTextWatcher, which hides this
 * button and re-checks the next button.
 */
package com.zalmevia.im.activity.passwd;

import android.view.View;

final class ClearMobileListener implements View.OnClickListener {
    final MobileInputFragment fragment;

    ClearMobileListener(MobileInputFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.mobileInput.setText("");
    }
}
