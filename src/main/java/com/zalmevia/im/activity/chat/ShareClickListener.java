/*
 * Click handler that opens the photo picker through IntentHelper, passing the arguments 9 and a
 * fixed label as given.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.util.IntentHelper;

final class ShareClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ShareClickListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        IntentHelper.startPhotoActivity(this.activity, 9, "发送");
    }
}
