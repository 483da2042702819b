/*
 * Toggles one contact's selection when its list row is tapped. The row's ContactItem is read from
 * the adapter, and its current selected flag chooses between deselectAndRefresh and
 * selectAndRefresh on the activity's selectController, with the single usrId passed in. A null
 * item is ignored.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;
import android.widget.AdapterView;

final class ItemToggleListener implements AdapterView.OnItemClickListener {
    final SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment;
    ItemToggleListener(SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        SendClsNoticeSelectClsUsrActivity.ContactListFragment.ContactItem item = (SendClsNoticeSelectClsUsrActivity.ContactListFragment.ContactItem) adapterView.getAdapter().getItem(pos);
        if (item != null) {
            if (item.selected) {
                ((SendClsNoticeSelectClsUsrActivity) fragment.getActivity()).selectController.deselectAndRefresh(item.usrId);
            } else {
                ((SendClsNoticeSelectClsUsrActivity) fragment.getActivity()).selectController.selectAndRefresh(item.usrId);
            }
        }
    }
}
