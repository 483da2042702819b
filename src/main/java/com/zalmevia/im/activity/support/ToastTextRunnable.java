/*
 * Shows a short text toast on the UI thread, reusing the activity's single Toast so each new
 * message replaces the previous text.
 */
package com.zalmevia.im.activity.support;

import android.widget.Toast;

final class ToastTextRunnable implements Runnable {
    final BaseActivity activity;
    final String text;

    ToastTextRunnable(BaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        if (activity.toast == null) {
            // Built on the application context. showToast(String) has already dropped empty text
            // before this runs.
            activity.toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            activity.toast.setText(text);
        }
        activity.toast.show();
    }
}
