/*
 * Handles a choice from the avatar dialog. Id 0 starts camera capture and stores the returned file
 * path on the fragment. Id 1 opens the photo picker. Every choice then closes the dialog.
 */
package com.zalmevia.im.activity.reg;

import android.util.Log;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.util.IntentHelper;

final class AvatarPickItemListener implements Dialogs.OperatorDialog.OperatorListener {

    final AvatarPickClickListener parent;

    AvatarPickItemListener(AvatarPickClickListener parent){
        this.parent =parent;
    }

    @Override
    public final void onOperationSelected(int id) {
        switch (id) {
            // Case 0 is the first entry added by AvatarPickClickListener, the camera option.
            case 0:
                try{
                    this.parent.fragment.avatarPath = IntentHelper.captureImage(this.parent.fragment.getActivity());
                }catch (StorageUnavailableException ex){
                    // If storage is unavailable, the path is cleared, so no stale path from an
                    // earlier capture is left behind. The user is then asked to insert an SD card.
                    this.parent.fragment.avatarPath = null;
                    Log.e(RegisterStep3Fragment.class.getName(), ex.getMessage(), ex);
                    this.parent.fragment.showToast("请插入Sd卡");
                }
                break;
            case 1:
                // The picker route does not set avatarPath here.
                IntentHelper.openPhotoPicker(this.parent.fragment.getActivity());
                break;
            default:
                break;
        }
        // This runs for every id, including unknown ones, so the dialog never stays open after a
        // tap.
        this.parent.fragment.avatarPicker.dismiss();
    }
}
