/*
 * Admits one class applicant when its accept control is tapped. It shows a loading dialog, then
 * posts the login token, the applicant's user id, the row's displayed name, the adapter's class
 * id, the plain member type and a fixed label to the add-member endpoint. The reply goes to
 * AddMemberCallback, which dismisses that dialog.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.view.View;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

final class AddMemberClickListener implements View.OnClickListener {

    final NewFriendAdapter.ViewHolder viewHolder;
    final ClassApply member;
    final NewFriendAdapter adapter;
    /**
     * May be null; the callback then uses the user id in its notice.
     */
    final UserInfo contact;

    AddMemberClickListener(NewFriendAdapter adapter, ClassApply member, NewFriendAdapter.ViewHolder viewHolder, UserInfo contact) {
        this.adapter = adapter;
        this.member = member;
        this.viewHolder = viewHolder;
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        LoadingDialog dialog = new LoadingDialog(this.adapter.context);
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(this.adapter.context).getLogicToken());
        params.put("usrId", this.member.getUsrId());
        // The name sent is whatever the row currently displays, not a stored profile name.
        params.put("usrName", this.viewHolder.nameView.getText().toString());
        params.put("clsId", this.adapter.clsId);
        // The member type travels as the decimal string of its numeric value.
        params.put("usrType", String.valueOf(ClassMember.MemberType.PLAIN.getValue()));
        params.put("usrLabel", "家长");
        ApiClient.getInstance(this.adapter.context).postRequest("/cls/ClsCtrl/addClsUsr.do", params, new AddMemberCallback(this, dialog));
    }
}
