/*
 * On click, calls the chat activity's updateInputState with the flags false, true, false, and
 * keeps no state of its own.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
    final ChatActivity activity;

    LoadMoreClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.updateInputState(false, true, false);
    }
}
