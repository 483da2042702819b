/*
 * Item click handler for the class member list of the mention picker; it toggles the tapped member
 * in the activity's shared selection.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;
import android.widget.AdapterView;

final class PublishTopicSelectAtCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CmPublishTopicSelectAtClsUsrActivity.ClassMemberFragment category;

    PublishTopicSelectAtCategoryItemClickListener(final CmPublishTopicSelectAtClsUsrActivity.ClassMemberFragment category) {
        this.category = category;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // The item is read from the adapter at the clicked position instead of from the clicked
        // view; a null item does nothing.
        final CmPublishTopicSelectAtClsUsrActivity.ClassMemberFragment.MemberItem item = (CmPublishTopicSelectAtClsUsrActivity.ClassMemberFragment.MemberItem) parent.getAdapter().getItem(position);

        if (item != null) {
            // The item's selected flag sets the direction: members already selected are deselected
            // by user id, and all others are selected.
            if (item.selected) {
                ((CmPublishTopicSelectAtClsUsrActivity) this.category.getActivity()).selection.deselectUser(item.usrId);
            } else {
                ((CmPublishTopicSelectAtClsUsrActivity) this.category.getActivity()).selection.selectUser(item.usrId);
            }
        }
    }
}
