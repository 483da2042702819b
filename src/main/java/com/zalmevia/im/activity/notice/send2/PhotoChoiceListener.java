/*
 * Handles the choice made in the add-image operation dialog built by EditGridItemClickListener.
 * Index 0 starts camera capture, index 1 opens the album picker, and any other index, such as the
 * cancel row, does nothing. The dialog is dismissed in every case.
 */
package com.zalmevia.im.activity.notice.send2;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.util.IntentHelper;

final class PhotoChoiceListener implements Dialogs.OperatorDialog.OperatorListener {

    final EditGridItemClickListener outer;
    final Dialogs.OperatorDialog dialog;

    PhotoChoiceListener(EditGridItemClickListener edit,
                        Dialogs.OperatorDialog dialog) {
        this.outer = edit;
        this.dialog = dialog;
    }

    @Override
    public final void onOperationSelected(int which) {
        switch (which) {
            case 0: {
                //拍照
                try {
                    // The capture target is kept on pendingPhoto for the later result. It is
                    // cleared when storage is unavailable.
                    outer.activity.pendingPhoto.photoPath = IntentHelper.captureImage(outer.activity);
                } catch (StorageUnavailableException e) {
                    outer.activity.pendingPhoto.photoPath = null;
                    outer.activity.showToast("请插入Sd卡");
                }
                break;
            }
            case 1: {
                //相册
                if (outer.activity.imagePaths.size() >= 9) {
                    outer.activity.showToast("选择的图片不能大于9张");
                    break;
                } else {
                    IntentHelper.startPhotoActivity(outer.activity,
                        9 - outer.activity.imagePaths.size(), null);
                }
                break;
            }
            default: {
                break;
            }
        }
        // Dismissal comes after the switch, so it also runs after the early break taken when the
        // limit is reached.
        dialog.dismiss();
    }
}
