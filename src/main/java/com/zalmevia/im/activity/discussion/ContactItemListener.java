package com.zalmevia.im.activity.discussion;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.discussion.select.ContactSelectFragment;
import com.zalmevia.im.activity.notice.send.ContactItem;

/**
 * Toggles members in a class's contact list.
 */
final class ContactItemListener implements ContactSelectFragment.OnItemSelectListener {

    final GroupSelectListener groupListener;

    ContactItemListener(final GroupSelectListener groupListener) {
        this.groupListener = groupListener;
    }

    @Override
    public final void onItemSelect(final AdapterView<?> parent, final View view, final int position) {
        // Items are ContactItem values, so no header offset is applied here.
        final ContactItem item = (ContactItem) parent.getAdapter()
                .getItem(position);
        final int before = groupListener.activity.getSelectedCount();
        groupListener.activity.toggleMember(item, view);
        // A click that adds a member past maxMembers is undone with a toast; removals always go through.
        final int after = groupListener.activity.getSelectedCount();
        if (after > before && after > groupListener.activity.maxMembers) {
            groupListener.activity.toggleMember(item, view);
            groupListener.activity.showToast(groupListener.activity.maxMembersMessage);
        }
    }

}
