/*
 * Sex-update callback that does nothing on success; an HTTP error toasts the error's text and a
 * thrown exception toasts a fixed network-failure message, both through the updater's context.
 */
package com.zalmevia.im.profile;

import android.widget.Toast;

import com.zalmevia.im.io.http.ApiClient;

public final class SexUpdateListener implements ApiClient.ResponseCallback {
    final SexUpdater monitor;

    public SexUpdateListener(SexUpdater monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onError(int statusCode, Object error) {
        Toast.makeText(monitor.context, error.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object result) {}

    @Override
    public final void onException(Throwable t) {
        Toast.makeText(monitor.context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
