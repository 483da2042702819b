/*
 * Action bar handler for the mention picker. The left button goes back. Tapping the title
 * confirms: it gathers the selected user ids from every category, returns them with the class id,
 * and finishes the picker.
 */
package com.zalmevia.im.activity.cm.publish;

import com.zalmevia.im.view.ActionBar;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class PublishTopicSelectAtConfirmListener implements ActionBar.ActionBarListener {
    final CmPublishTopicSelectAtClsUsrActivity activity;

    PublishTopicSelectAtConfirmListener(final CmPublishTopicSelectAtClsUsrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        this.activity.onBackPressed();
    }

    @Override
    public final void onRightClick() {
    }

    @Override
    public final void onTitleClick() {
        // Ids are appended category by category in the map's key order; there is no de-duplication
        // across categories.
        final List<String> selectedIds = new LinkedList<String>();

        for (final CmPublishTopicSelectAtClsUsrActivity.MemberCategory category : this.activity.selection.selectedByCategory.keySet()) {
            final Set<String> ids = this.activity.selection.selectedByCategory.get(category);
            // Categories mapped to a null set are skipped.
            if (ids != null) {
                selectedIds.addAll(ids);
            }
        }

        // The result is handed back before finish, so the caller receives it.
        CmPublishTopicSelectAtClsUsrActivity.returnSelection(this.activity, this.activity.classData.classInfo.getId(), selectedIds);
        this.activity.finish();
    }
}
