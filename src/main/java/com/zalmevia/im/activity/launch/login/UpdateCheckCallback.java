package com.zalmevia.im.activity.launch.login;

import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog.AlertDialogBuilder;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.upgrade.model.UpdateInfo;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.callback.Callback;

/**
 * onFailure warns that the version is too old and opens the home URL. onSuccess offers a
 * cancel-or-update dialog for the given UpdateInfo.
 */
final class UpdateCheckCallback implements Callback {
    final LoginResultCallback callback;

    UpdateCheckCallback(LoginResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Object parameter) {
        callback.fragment.showToast("版本过低，请更新到最新版本");
        IntentHelper.openUrl(callback.fragment.getActivity(), AppEnvironment.getInstance(callback.fragment.getActivity()).getHomeUrl());
    }

    @Override
    public final void onSuccess(Object parameter) {
        // parameter must be an UpdateInfo; its downloadUrl is what the update button downloads.
        UpdateInfo updateInfo = (UpdateInfo) parameter;
        AlertDialogBuilder builder = new AlertDialogBuilder(callback.fragment.getActivity());
        builder.message = "当前App版本过低，请更新到最新版本！（建议在Wifi环境下更新）";
        builder.setNegativeButton("取消", new CancelClickListener(this)).
                setPositiveButton("更新", new UpdateDialogListener(this, updateInfo)).create().show();
    }
}
