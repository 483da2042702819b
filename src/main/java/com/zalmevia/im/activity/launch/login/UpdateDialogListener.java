package com.zalmevia.im.activity.launch.login;

import android.content.DialogInterface;

import com.zalmevia.im.io.upgrade.ApkInstallHelper;
import com.zalmevia.im.io.upgrade.model.UpdateInfo;

/**
 * Dismisses the dialog, then downloads updateInfo.downloadUrl. Results come back through
 * DownloadCallback, which reaches the fragment via the callback chain.
 */
final class UpdateDialogListener implements DialogInterface.OnClickListener {
    final UpdateCheckCallback callback;
    final UpdateInfo updateInfo;

    UpdateDialogListener(UpdateCheckCallback callback, UpdateInfo updateInfo) {
        this.callback = callback;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ApkInstallHelper.getInstance(callback.callback.fragment.getActivity()).download(updateInfo.downloadUrl, new DownloadCallback(this));
    }
}
