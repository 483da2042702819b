/*
 * Handles the choice made in the photo menu built by ImageItemClickListener. Index 0 calls
 * IntentHelper.captureImage and keeps the returned path. Index 1 opens the photo picker for the
 * free slots. Any other index does nothing more, and the menu is dismissed in every case.
 */
package com.zalmevia.im.activity.notice.send;

import android.util.Log;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.util.IntentHelper;

final class PhotoSourceListener implements OperatorDialog.OperatorListener {

    final ImageItemClickListener parent;

    PhotoSourceListener(ImageItemClickListener image_item_click_listener) {
        super();
        parent = image_item_click_listener;
    }

    @Override
    public void onOperationSelected(int i) {
        switch (i) {
        case 0: // '\0'
            try {
                // The path waits in pendingPhotoPath until onActivityResult handles request code
                // 2, which adds it to the images and clears it.
                parent.activity.pendingPhotoPath = IntentHelper.captureImage(parent.activity);
            } catch (StorageUnavailableException e) {
                // The path is reset so a later result adds nothing, and a fixed toast is shown.
                parent.activity.pendingPhotoPath = null;
                Log.e(SendNoticeActivity.class.getName(), e.getMessage(), e);
                parent.activity.showToast("\u8BF7\u63D2\u5165Sd\u5361");
            }
            break;
        case 1: // '\001'
            if (parent.activity.selectedImages.size() >= 9) {
                parent.activity.showToast("\u9009\u62E9\u7684\u56FE\u7247\u4E0D\u80FD\u5927\u4E8E9\u5F20");
            } else {
                // Passes the number of free slots: with 4 images chosen, the picker is asked for
                // at most 5.
                IntentHelper.startPhotoActivity(parent.activity, 9 - parent.activity.selectedImages.size(), null);
            }
            break;
        default:
            break;
        }
        parent.activity.photoMenu.dismiss();
    }
}
