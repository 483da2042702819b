/*
 * Opens the forgotten-password screen, passing the typed mobile number as "tel" only when it is
 * exactly 11 digits; 10 digits or any non-digit sends an empty string.
 */
package com.zalmevia.im.activity.launch.login;

import android.content.Intent;
import android.view.View;

import com.zalmevia.im.activity.passwd.ForgetPwdActivity;

final class ForgetPwdClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    ForgetPwdClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String text = fragment.mobileInput.getText().toString();
        // matches needs the whole text to fit, so "12345678901" passes and "1234567890a" does not.
        if (text.matches("^\\d{11}$")) {
            Intent intent = new Intent(fragment.getActivity(), ForgetPwdActivity.class);
            intent.putExtra("tel", text);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), ForgetPwdActivity.class);
            intent.putExtra("tel", "");
            fragment.startActivity(intent);
        }
    }
}
