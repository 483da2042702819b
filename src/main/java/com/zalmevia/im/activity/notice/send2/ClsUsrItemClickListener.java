/*
 * Handles taps in the search bar's list of selected entries. The tapped row's adapter item is cast
 * to SelectedItem, and its usrIds go to the activity's selectController in one deselectUsrs call,
 * so an entry that covers several users drops all of them at once.
 */
package com.zalmevia.im.activity.notice.send2;

import android.view.View;
import android.widget.AdapterView;

final class ClsUsrItemClickListener implements AdapterView.OnItemClickListener {
    final SendClsNoticeSelectClsUsrActivity.SearchBarFragment fragment;
    ClsUsrItemClickListener(SendClsNoticeSelectClsUsrActivity.SearchBarFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        SendClsNoticeSelectClsUsrActivity.SearchBarFragment.SelectedItem item = (SendClsNoticeSelectClsUsrActivity.SearchBarFragment.SelectedItem) adapterView.getAdapter().getItem(pos);
        // A null adapter item is ignored. Otherwise the controller removes the entry's users and refreshes
        // the lists.
        if (item != null) {
            ((SendClsNoticeSelectClsUsrActivity) fragment.getActivity()).selectController.deselectUsrs(item.usrIds);
        }
    }
}
