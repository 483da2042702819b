/*
 * Ends a login attempt: dismisses the loading dialog, then on success posts BooleanPair(true,
 * true) and returns to LaunchUI's main flow, and on failure shows the reason.
 */
package com.zalmevia.im.activity.launch.login;

import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.upgrade.ApkInstallHelper;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

import de.greenrobot.event.EventBus;

final class LoginResultCallback implements Callback {
    final LoginFragment fragment;
    final LoadingDialog loadingDialog;

    LoginResultCallback(LoginFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onFailure(final Object result) {
        // The failure result must be a Pair whose first, when true, starts an update check and
        // whose second is the message shown.
        Pair<Boolean, String> reason = (Pair<Boolean, String>) result;
        loadingDialog.dismiss();
        if (reason.first != null && reason.first) {
            ApkInstallHelper.getInstance(fragment.getActivity()).checkUpdate(false, new UpdateCheckCallback(this));
        }
        fragment.showToast(reason.second);
    }

    @Override
    public final void onSuccess(Object parameter) {
        loadingDialog.dismiss();
        EventBus.getDefault().post(new BooleanPair(true, true));
        // switchFragment still shows login if either token is missing after this.
        LaunchUI.startMain(fragment.getActivity(), null);
    }
}
