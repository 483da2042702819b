/*
 * Click handler that calls ChatActivity.showTextInput with false and true, the same arguments the
 * input focus listener passes.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

final class EmojiPanelToggleListener implements View.OnClickListener {
    final ChatActivity activity;

    EmojiPanelToggleListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChatActivity.showTextInput(this.activity, false, true);
    }
}
