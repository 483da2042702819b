/*
 * Callback used by updateSex: success is silent, while an HTTP error toasts the error's string
 * form and an exception toasts a fixed network-failure message.
 */
package com.zalmevia.im.profile;

import android.widget.Toast;

import com.zalmevia.im.io.http.ApiClient;

final class SexUpdateToastListener implements ApiClient.ResponseCallback {
    final SexUpdater owner;

    SexUpdateToastListener(SexUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int statusCode, Object error) {
        Toast.makeText(owner.context, error.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object result) {}

    @Override
    public final void onException(Throwable t) {
        Toast.makeText(owner.context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
