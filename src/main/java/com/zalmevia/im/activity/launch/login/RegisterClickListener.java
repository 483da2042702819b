/*
 * Opens the registration screen from the login fragment, the same screen the guide's enter button
 * opens without a logic token.
 */
package com.zalmevia.im.activity.launch.login;

import android.view.View;

import com.zalmevia.im.activity.reg.RegisterActivity;

final class RegisterClickListener implements View.OnClickListener {
    final LoginFragment fragment;


    RegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity.start(fragment.getActivity());
    }
}
