/*
 * Tapping the login link on the phone step finishes the host activity, which ends registration
 * altogether.
 */
package com.zalmevia.im.activity.reg;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PhoneInputFragment owner;

    BackClickListener(PhoneInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.getActivity().finish();
    }
}
