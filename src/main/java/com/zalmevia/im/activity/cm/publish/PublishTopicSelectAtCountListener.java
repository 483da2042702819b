/*
 * Refresh callback for the mention picker's selection hub that keeps the confirm button in step
 * with the number of selected users.
 */
package com.zalmevia.im.activity.cm.publish;

import java.util.Map;
import java.util.Set;

final class PublishTopicSelectAtCountListener implements CmPublishTopicSelectAtClsUsrActivity.SelectionHub.Refreshable {
    final CmPublishTopicSelectAtClsUsrActivity activity;

    PublishTopicSelectAtCountListener(final CmPublishTopicSelectAtClsUsrActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void refresh() {
        final Map<CmPublishTopicSelectAtClsUsrActivity.MemberCategory, Set<String>> ids = this.activity.selection.selectedByCategory;

        int count = 0;

        // Sums ids across all categories and skips null sets; 2 students and 3 teachers give 5.
        for (final CmPublishTopicSelectAtClsUsrActivity.MemberCategory category : ids.keySet()) {
            final Set<String> set = ids.get(category);
            if (set != null) {
                count += set.size();
            }
        }

        // With nothing selected the right button is disabled and its text is left unchanged.
        // Otherwise the button is enabled and its label shows the total.
        if (count == 0) {
            this.activity.selection.actionBar.setRightDisable(true);
        } else {
            this.activity.selection.actionBar.setRightDisable(false);
            this.activity.selection.actionBar.setRightText(String.format("确定(%d)", count));
        }
    }
}
