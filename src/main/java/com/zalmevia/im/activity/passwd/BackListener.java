/*
 * Click handler that closes the whole host activity, which abandons the password-reset flow from
 * the phone-number step.
 */
package com.zalmevia.im.activity.passwd;

import android.view.View;

final class BackListener implements View.OnClickListener {
    final MobileInputFragment fragment;

    BackListener(MobileInputFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View arg0) {
        fragment.getActivity().finish();
    }
}
