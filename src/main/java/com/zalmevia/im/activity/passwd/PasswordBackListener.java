/*
 * Back button on the password step; it finishes the whole activity rather than returning to the
 * code step.
 */
package com.zalmevia.im.activity.passwd;

import android.view.View;

final class PasswordBackListener implements View.OnClickListener {
    final SetPasswordFragment fragment;
    PasswordBackListener(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View arg0) {
        fragment.getActivity().finish();
    }
}
