/*
 * Click handler that opens the mention picker for result, passing the current class id and the
 * users already selected.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;

final class PublishTopicSelectAtClickListener implements View.OnClickListener {

    final CmPublishTopicActivity activity;

    PublishTopicSelectAtClickListener(final CmPublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CmPublishTopicSelectAtClsUsrActivity.startForResult(this.activity, this.activity.clsId, this.activity.selectedUsers);
    }
}
