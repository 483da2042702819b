/*
 * Reports the outcome of the APK download as toasts on the login fragment, reached through the
 * chain UpdateDialogListener, UpdateCheckCallback, LoginResultCallback.
 */
package com.zalmevia.im.activity.launch.login;

import com.zalmevia.im.io.upgrade.ApkInstallHelper;
import com.zalmevia.im.callback.Callback;

final class DownloadCallback implements Callback {

    final UpdateDialogListener dialogListener;

    DownloadCallback(UpdateDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onFailure(final Object parameter) {
        ApkInstallHelper.DownloadError error = (ApkInstallHelper.DownloadError) parameter;
        // The parameter must be an ApkInstallHelper.DownloadError; a value outside the three cases
        // gives no toast.
        switch (error) {
            case NETWORK_ERR:
                dialogListener.callback.callback.fragment.showToast("网络错误");
                break;

            case EXTERNAL_STORAGE_ERR:
                dialogListener.callback.callback.fragment.showToast("无SD卡");
                break;

            case DOWNLOAD_ERR:
                dialogListener.callback.callback.fragment.showToast("下载异常");
                break;
        }
    }

    @Override
    public final void onSuccess(Object parameter) {
        // Each toast here appears after LoginFragment's one-second delay.
        dialogListener.callback.callback.fragment.showToast("开始下载...");
    }
}
