/*
 * Item click handler for the contact list of the mention picker. It toggles the tapped contact in
 * the activity's shared selection, the same way the class member list handler does.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;
import android.widget.AdapterView;

final class SelectAtMemberItemClickListener implements AdapterView.OnItemClickListener {

    final CmPublishTopicSelectAtClsUsrActivity.ContactListFragment userFragment;

    SelectAtMemberItemClickListener(final CmPublishTopicSelectAtClsUsrActivity.ContactListFragment fragment) {
        this.userFragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        CmPublishTopicSelectAtClsUsrActivity.ContactListFragment.ContactItem item;
        // The contact item is read from the adapter at the clicked position; a null item does
        // nothing.
        item = (CmPublishTopicSelectAtClsUsrActivity.ContactListFragment.ContactItem) parent.getAdapter().getItem(position);
        if (item != null) {
            // Contacts already selected are deselected by user id, and unselected ones are
            // selected.
            if (item.selected) {
                ((CmPublishTopicSelectAtClsUsrActivity) this.userFragment.getActivity()).selection.deselectUser(item.usrId);
            } else {
                ((CmPublishTopicSelectAtClsUsrActivity) this.userFragment.getActivity()).selection.selectUser(item.usrId);
            }
        }
    }
}
