/*
 * Handles a tap on a contact in the member list of a chosen class. It toggles that contact's
 * selection in the DoDiscussActivity it reaches through the GroupSelectListener that created it.
 * Unlike ContactClickListener it has no entry row, so every position, 0 included, is a contact.
 */
package com.zalmevia.im.activity.discussion;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.discussion.select.ContactSelectFragment;
import com.zalmevia.im.activity.notice.send.ContactItem;

final class ContactItemListener implements ContactSelectFragment.OnItemSelectListener {

    final GroupSelectListener groupListener;

    ContactItemListener(final GroupSelectListener groupListener) {
        this.groupListener = groupListener;
    }

    @Override
    public final void onItemSelect(final AdapterView<?> parent, final View view, final int position) {
        // The item must be a ContactItem, which holds for lists built by ItemListFragment.
        final ContactItem item = (ContactItem) parent.getAdapter()
                .getItem(position);
        // At the limit only a new selection is refused; a deselect always goes through.
        if (!item.isSelected() && groupListener.activity.getSelectedCount() >= groupListener.activity.maxMembers) {
            groupListener.activity.showToast(groupListener.activity.maxMembersMessage);
            return;
        }
        groupListener.activity.toggleMember(item, view);
    }

}
