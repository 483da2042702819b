/*
 * Dialog button handler that closes the whole publish-topic activity when pressed, whichever
 * button index was clicked.
 */
package com.zalmevia.im.activity.cm.publish;

import android.content.DialogInterface;

final class FinishActivityDialogClickListener implements DialogInterface.OnClickListener {

    final CmPublishTopicActivity activity;

    FinishActivityDialogClickListener(final CmPublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Finishing the activity also takes down the dialog shown from it, so no separate dismiss
        // is made here.
        this.activity.finish();
    }

}
