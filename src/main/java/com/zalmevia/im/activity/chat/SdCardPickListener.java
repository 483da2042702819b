/*
 * Starts image capture and stores the returned path in photoPath. If storage is unavailable, it
 * clears photoPath, logs the error under ChatActivity's class name and shows a fixed toast.
 */
package com.zalmevia.im.activity.chat;

import android.util.Log;
import android.view.View;

import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.util.IntentHelper;

final class SdCardPickListener implements View.OnClickListener {
    final ChatActivity activity;

    SdCardPickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.photoPath = IntentHelper.captureImage(this.activity);
        } catch (StorageUnavailableException e) {
            this.activity.photoPath = null;
            Log.e(ChatActivity.class.getName(), e.getMessage(), e);
            this.activity.showToast("请插入Sd卡");
        }
    }
}
