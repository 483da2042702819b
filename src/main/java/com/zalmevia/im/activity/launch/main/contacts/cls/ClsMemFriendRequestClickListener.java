/*
 * Handles a tap on a member row's friend-request control by opening FriendRequestActivity for that
 * member. The class id is read from the fragment's owning activity, and getActivity() is used to
 * launch, so the fragment must still be attached when the tap arrives.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.Intent;
import android.view.View;

import com.zalmevia.im.activity.launch.main.contacts.fri.FriendRequestActivity;

final class ClsMemFriendRequestClickListener implements View.OnClickListener {

    final ClsMemListActivity.MemberListFragment listAdapter;
    final ClsMemListActivity.MemberItem member;

    ClsMemFriendRequestClickListener(ClsMemListActivity.MemberListFragment listAdapter,
                                     ClsMemListActivity.MemberItem member) {
        this.listAdapter = listAdapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(listAdapter.getActivity(), FriendRequestActivity.class);
        // The receiver gets the member's user id as friId and the class it belongs to as clsId.
        intent.putExtra("friId", member.usrId);
        intent.putExtra("clsId", listAdapter.activity.clsId);
        listAdapter.getActivity().startActivity(intent);
    }

}
