/*
 * Item click handler for the bar of selected entries. Tapping an entry removes all of its user ids
 * from the shared selection at once, so a category entry clears its whole group.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;
import android.widget.AdapterView;

final class SelectAtGroupItemClickListener implements AdapterView.OnItemClickListener {
    final CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment fragment;

    SelectAtGroupItemClickListener(final CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        final CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment.SelectedEntry entry = (CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment.SelectedEntry) parent.getAdapter().getItem(position);

        // A null entry from the adapter is ignored.
        if (entry != null) {
            ((CmPublishTopicSelectAtClsUsrActivity) this.fragment.getActivity()).selection.deselectUsers(entry.usrIds);
        }
    }
}
