/*
 * Toggles a user's selection when that user's row in the class user list is tapped, by handing the
 * user id to the activity's select controller.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;
import android.widget.AdapterView;

final class ClsUsrItemClickListener2 implements AdapterView.OnItemClickListener {

    final SendClsNoticeSelectClsUsrActivity.ClassUsrFragment fragment;

    ClsUsrItemClickListener2(SendClsNoticeSelectClsUsrActivity.ClassUsrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SendClsNoticeSelectClsUsrActivity.ClassUsrFragment.ClassUsrItem item =
                (SendClsNoticeSelectClsUsrActivity.ClassUsrFragment.ClassUsrItem)
                        parent.getAdapter().getItem(position);
        // A null item is ignored. The item's selected flag decides the direction: a selected row
        // is deselected, and any other row is selected. The cast assumes the fragment sits in
        // SendClsNoticeSelectClsUsrActivity.
        if (item != null) {
            if (item.selected) {
                ((SendClsNoticeSelectClsUsrActivity) fragment.getActivity())
                        .selectController.deselectAndRefresh(item.usrId);
            } else {
                ((SendClsNoticeSelectClsUsrActivity) fragment.getActivity())
                        .selectController.selectAndRefresh(item.usrId);
            }
        }
    }
}
