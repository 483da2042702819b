/*
 * Acts on the choice made in the avatar source menu of the class-creation screen: position 0
 * captures a photo with the camera, position 1 opens the photo picker, and any other position does
 * nothing and leaves the menu open.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.util.Log;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.util.IntentHelper;

final class AvatarPickListener implements OperatorDialog.OperatorListener {
    final ClsCreateActivity activity;
    final OperatorDialog dialog;

    AvatarPickListener(ClsCreateActivity clsCreate, OperatorDialog operatorDialog) {
        this.activity = clsCreate;
        this.dialog = operatorDialog;
    }

    @Override
    public final void onOperationSelected(int position) {
        switch (position) {
            case 0:
                try {
                    // The returned path is stored on the activity for later use.
                    this.activity.pickedPhotoPath = IntentHelper.captureImage(this.activity);
                } catch (StorageUnavailableException ie) {
                    // Without storage the path is cleared, so no path from an earlier capture
                    // remains, and the error is logged before a storage toast is shown.
                    this.activity.pickedPhotoPath = null;
                    Log.e(ClsCreateActivity.class.getName(), ie.getMessage(), ie);
                    this.activity.showToast("请插入Sd卡");
                }
                this.dialog.dismiss();
                return;
            case 1:
                IntentHelper.openPhotoPicker(this.activity);
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
