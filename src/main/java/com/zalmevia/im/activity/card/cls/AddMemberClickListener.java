/*
 * Opens the add-or-edit member screen for the member list fragment's class, passing clsId as the
 * "clsId" extra so the new screen knows which class it works on.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.Intent;
import android.view.View;

final class AddMemberClickListener implements View.OnClickListener {
    final ClsCardMemberActivity.MemberListFragment fragment;

    AddMemberClickListener(ClsCardMemberActivity.MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), EditOrAddClsMemberActivity.class);
        intent.putExtra("clsId", this.fragment.clsId);
        this.fragment.startActivity(intent);
    }
}
