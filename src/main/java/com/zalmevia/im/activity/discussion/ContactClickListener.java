/*
 * Handles a tap in DoDiscussActivity's contact picker. Position 0 opens GroupListActivity, and any
 * other position toggles that contact's membership in the new discussion within the activity's
 * member limit.
 */
package com.zalmevia.im.activity.discussion;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.discussion.select.ContactSelectFragment;
import com.zalmevia.im.activity.notice.send.ContactItem;

final class ContactClickListener implements ContactSelectFragment.OnItemSelectListener {

    final DoDiscussActivity activity;

    ContactClickListener(final DoDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelect(final AdapterView<?> parent, final View view, final int position) {
        // Row 0 acts as an entry row, not a contact, so it is never cast to ContactItem.
        if (position == 0) {
            final Intent intent = new Intent(activity,
                    GroupListActivity.class);
            activity.startActivity(intent);
        } else {
            // Every row other than 0 must hold a ContactItem, or this cast fails.
            final ContactItem item = (ContactItem) parent.getAdapter()
                    .getItem(position);
            // At the limit only a new selection is refused; a deselect always goes through.
            if (!item.isSelected() && activity.getSelectedCount() >= activity.maxMembers) {
                activity.showToast(activity.maxMembersMessage);
                return;
            }
            activity.toggleMember(item, view);
        }
    }

}
