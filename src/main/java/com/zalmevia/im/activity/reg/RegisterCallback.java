/*
 * Handles the reply to the final registration submit sent by SubmitClickListener. On success, it
 * caches the uploaded avatar bytes under the returned image URL and then logs in with the new
 * phone number and password. The loading dialog stays up until RegisterLoginCallback finishes.
 * Errors and network failures dismiss the dialog, clear the fragment's submitting flag and show a
 * toast; error code 2 also closes registration.
 */
package com.zalmevia.im.activity.reg;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.login.LoginManager;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.ImageCacheVendor;

import org.darkgem.imageloader.ImageLoader;

final class RegisterCallback implements ApiClient.ResponseCallback {
    final SubmitClickListener owner;
    final byte[] avatar;

    RegisterCallback(SubmitClickListener owner, byte[] avatar) {
        this.owner = owner;
        this.avatar = avatar;

    }

    @Override
    public final void onError(int errorCode, Object errorMessage) {
        owner.fragment.loadingDialog.dismiss();
        owner.fragment.submitting = false;
        if (errorCode == 2) {
            owner.fragment.showToast(R.string.register_err_tip2);
            owner.fragment.getActivity().finish();
        } else {
            owner.fragment.showToast(errorMessage.toString());
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // The reply is a JSON object whose "img" URL may be absent; caching also requires the
        // avatar bytes that were sent.
        String url = ((JSONObject) obj).getString("img");
        if (url != null && avatar != null)
            ((ImageCacheVendor) ImageLoader.getInstance().getVendor()).getHttpGrab().saveToDiskCache(url, avatar);
        // The dialog is not dismissed here; RegisterLoginCallback dismisses it after the login
        // attempt.
        owner.fragment.submitting = false;
        owner.fragment.showToast("注册成功");
        LoginManager.getInstance(owner.fragment.getActivity()).login(owner.fragment.mobile,
                owner.fragment.passwordInput.getText().toString(),new RegisterLoginCallback(this));
    }

    @Override
    public final void onException(Throwable exception) {
        owner.fragment.loadingDialog.dismiss();
        owner.fragment.submitting = false;
        owner.fragment.showToast("网络连接失败，请稍后重试");
    }
}
