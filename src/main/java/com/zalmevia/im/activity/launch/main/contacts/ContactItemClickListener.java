/*
 * Handles a tap on a contact list row by reading the row's ContactEntry from the adapter. Rows in
 * any invite state other than INVITE open that user's friend card. INVITE rows open an SMS
 * composer instead, with a prefilled invitation message that ends with the app's home URL.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.card.friend.FriendCardActivity;
import com.zalmevia.im.io.app.AppEnvironment;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneContactFragment fragment;

    ContactItemClickListener(PhoneContactFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhoneContactActivity.ContactEntry entry = (PhoneContactActivity.ContactEntry) parent.getAdapter().getItem(position);
        if (entry.status != PhoneContactActivity.InviteState.INVITE) {
            FriendCardActivity.start(this.fragment.getActivity(), entry.userId, FriendCardActivity.FromSource.UNKNOWN);
        } else {
            // The entry's userId is placed straight into the smsto: URI, so for invite rows it
            // serves as the SMS recipient; ACTION_SENDTO with that URI lets the system pick a
            // messaging app.
            Uri uri = Uri.parse("smsto:" + entry.userId);
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            intent.putExtra("sms_body", String.format("自从用了开学啦，老师和家长沟通方便多了！快来加入班级，从此沟通不再愁！快来下载吧 %s", new Object[]{AppEnvironment.getInstance(this.fragment.getActivity()).getHomeUrl()}));
            this.fragment.getActivity().startActivity(intent);
        }

    }
}
