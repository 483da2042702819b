/*
 * Opens the member card for the tapped row of the member list, passing the item's id and the
 * fragment's class id.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.notice.send.TeacherContactItem;

final class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final ClsCardMemberActivity.MemberListFragment fragment;

    MemberItemClickListener(ClsCardMemberActivity.MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Items are read back from the adapter as TeacherContactItem. A null item leads to no
        // navigation.
        TeacherContactItem item = (TeacherContactItem) adapterView.getAdapter().getItem(position);
        if (item != null) {
            ClsCardMemberCardActivity.start(this.fragment.getActivity(), item.getId(), this.fragment.clsId);
        }
    }
}
