/*
 * Opens an SMS composer addressed to the number shown in the given TextView. The message body is a
 * prefilled invitation that ends with the app's home URL from AppEnvironment.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zalmevia.im.io.app.AppEnvironment;

final class InviteSmsClickListener implements View.OnClickListener {
    final PhoneContactFragment fragment;
    final TextView phoneText;

    InviteSmsClickListener(PhoneContactFragment fragment, TextView phoneText) {
        this.fragment = fragment;
        this.phoneText = phoneText;
    }

    public final void onClick(View view) {
        // The number is read from the TextView when the click happens, so later edits to that view
        // change the recipient.
        Uri uri = Uri.parse("smsto://" + this.phoneText.getText().toString());
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("sms_body", String.format("自从用了开学啦，老师和家长沟通方便多了！快来加入班级，从此沟通不再愁！快来下载吧 %s", new Object[]{AppEnvironment.getInstance(this.fragment.getActivity()).getHomeUrl()}));
        this.fragment.getActivity().startActivity(intent);
    }
}
