/*
 * Back-button handler in the chat screen that switches the activity into its public-service mode
 * through showPsMode.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

final class ChatBackClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatBackClickListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showPsMode();
    }
}
