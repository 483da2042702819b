/*
 * Dialog button handler for the publish-topic screen that only dismisses the dialog it was clicked
 * in, leaving the activity itself open.
 */
package com.zalmevia.im.activity.cm.publish;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final CmPublishTopicActivity activity;

    DismissDialogClickListener(final CmPublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
