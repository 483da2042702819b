/*
 * Opens the device's SMS composer addressed to a class member. The message is prefilled with an
 * invitation to download the app, ending with the app's home URL.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalmevia.im.io.app.AppEnvironment;

final class ClsMemSmsClickListener implements View.OnClickListener {

    final ClsMemListActivity.MemberListFragment listAdapter;
    final ClsMemListActivity.MemberItem member;

    ClsMemSmsClickListener(ClsMemListActivity.MemberListFragment listAdapter, ClsMemListActivity.MemberItem member) {
        this.listAdapter = listAdapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // The member's user id is used as the recipient, so it must be a phone number for the
        // message to reach anyone.
        Uri uri = Uri.parse("smsto:" + member.usrId);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        String body = "自从用了班级通，老师和家长沟通方便多了！快来加入班级，从此沟通不再愁！快来下载吧 %s";
        AppEnvironment env = AppEnvironment.getInstance(listAdapter.activity.getApplicationContext());
        // The body's single %s placeholder is replaced by the home URL from AppEnvironment.
        body = String.format(body, env.getHomeUrl());
        it.putExtra("sms_body", body);
        listAdapter.getActivity().startActivity(it);
    }

}
