/*
 * Shows a message on the single toast held in IntentHelper.toast. It creates the toast from the
 * application context on first use and otherwise only changes its text, so each message replaces
 * the last.
 */
package com.zalmevia.im.util;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Activity activity;
    final int messageResId;

    ToastRunnable(Activity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    @Override
    public final void run() {
        if (IntentHelper.toast == null) {
            IntentHelper.toast = Toast.makeText(this.activity.getApplicationContext(), this.messageResId, Toast.LENGTH_SHORT);
        } else {
            IntentHelper.toast.setText(this.messageResId);
        }
        IntentHelper.toast.show();
    }
}
