/*
 * Opens the member card for the tapped member of the class member list. It passes the member's
 * user id and the current class id, with ADD as the entry point.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.card.cls.ClsCardMemberCardActivity;

final class ClsMemListItemClickListener implements AdapterView.OnItemClickListener {

    final ClsMemListActivity.MemberListFragment listActivityAdapter;

    ClsMemListItemClickListener(ClsMemListActivity.MemberListFragment adapter) {
        this.listActivityAdapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The item is read through the list view's own adapter, so every item it holds must be a
        // MemberItem or the cast fails.
        ClsMemListActivity.MemberItem item = (ClsMemListActivity.MemberItem) parent.getAdapter().getItem(position);
        String usrId = item.usrId;
        ClsCardMemberCardActivity.start(
                listActivityAdapter.getActivity(), usrId, listActivityAdapter.activity.clsId,
                ClsCardMemberCardActivity.EntryFrom.ADD);
    }

}
