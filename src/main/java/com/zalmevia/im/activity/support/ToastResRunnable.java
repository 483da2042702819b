/*
 * Shows a short toast from a string resource on the UI thread, reusing the activity's single Toast
 * so a new message replaces the old one.
 */
package com.zalmevia.im.activity.support;

import android.widget.Toast;

final class ToastResRunnable implements Runnable {
    final BaseActivity activity;
    final int resId;

    ToastResRunnable(BaseActivity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public final void run() {
        if (activity.toast == null) {
            // The Toast is built on the application context rather than the activity itself.
            activity.toast = Toast.makeText(activity.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else {
            activity.toast.setText(resId);
        }
        activity.toast.show();
    }
}
