/*
 * Click handler for the close control on the publish entry screen; every click asks the activity
 * to hide its menu items.
 */
package com.zalmevia.im.activity.cm.publish;

import android.view.View;

final class PublishTopicEntryCloseClickListener implements View.OnClickListener {
    final CmPublishTopicEntryActivity activity;

    PublishTopicEntryCloseClickListener(final CmPublishTopicEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideMenuItems();
    }
}
