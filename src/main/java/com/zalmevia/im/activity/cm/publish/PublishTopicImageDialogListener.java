/*
 * Handles the choice made in the add-image dialog opened from the image grid, then dismisses that
 * dialog whichever option was chosen.
 */
package com.zalmevia.im.activity.cm.publish;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.util.IntentHelper;

final class PublishTopicImageDialogListener implements Dialogs.OperatorDialog.OperatorListener {

    final PublishTopicImageItemClickListener parentListener;
    final Dialogs.OperatorDialog dialog;

    PublishTopicImageDialogListener(final PublishTopicImageItemClickListener parentListener, final Dialogs.OperatorDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public final void onOperationSelected(int id) {
        switch (id) {
            // Id 0 prepares a camera file and id 1 opens the photo picker; any other id, such as
            // cancel, only reaches the dismiss below.
            case 0:
                this.parentListener.activity.prepareCameraFile();
                break;
            case 1:
                // Caps attachments at 9. The picker is asked only for the remaining slots: with 4
                // images already chosen it allows 5 more. At 9 or more a toast is shown instead.
                if (this.parentListener.activity.imagePaths.size() >= 9) {
                    this.parentListener.activity.showToast("选择的图片不能大于9张");
                    break;
                }

                IntentHelper.startPhotoActivity(this.parentListener.activity, 9 - this.parentListener.activity.imagePaths.size(), null);
                break;
        }
        dialog.dismiss();
    }
}
