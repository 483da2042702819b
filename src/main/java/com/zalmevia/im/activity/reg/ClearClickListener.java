/*
 * Empties the phone field when the clear button is tapped; MobileTextWatcher then hides the button
 * again because the field is empty.
 */
package com.zalmevia.im.activity.reg;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final PhoneInputFragment owner;

    ClearClickListener(PhoneInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.mobileInput.setText("");
    }
}
