/*
 * Acts on the choice made in the avatar source dialog of the class card editor: index 0 takes a
 * photo with the camera, index 1 opens the photo picker, and the dialog is dismissed after either.
 */
package com.zalmevia.im.activity.card.cls;

import android.util.Log;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.util.IntentHelper;

final class ClsCardPhotoSourceListener implements OperatorDialog.OperatorListener {
    final EditClsCardActivity activity;
    final OperatorDialog dialog;

    ClsCardPhotoSourceListener(EditClsCardActivity activity, OperatorDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onOperationSelected(int index) {
        // Any other index does nothing and leaves the dialog open.
        switch (index) {
            case 0:
                try {
                    // The path of the photo to be taken is kept on the activity, and it is cleared
                    // to null when storage is unavailable.
                    activity.imagePath = IntentHelper.captureImage(activity);
                } catch (StorageUnavailableException e) {
                    activity.imagePath = null;
                    Log.e(EditClsCardActivity.class.getName(), e.getMessage(), e);
                    activity.showToast("请插入Sd卡");
                }

                dialog.dismiss();
                break;
            case 1:
                IntentHelper.openPhotoPicker(activity);
                dialog.dismiss();
                break;
        }
    }
}
