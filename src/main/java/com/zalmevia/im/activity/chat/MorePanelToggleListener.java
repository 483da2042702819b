/*
 * Picks how to show input when clicked: if both the more and emoji layouts are visible, it calls
 * showTextInput with false and true; otherwise it calls it with true and false.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

final class MorePanelToggleListener implements View.OnClickListener {
    final ChatActivity activity;

    MorePanelToggleListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        if ((this.activity.moreLayout.getVisibility() == View.VISIBLE) && (this.activity.emoLayout.getVisibility() == View.VISIBLE))
            ChatActivity.showTextInput(this.activity, false, true);
        else
            ChatActivity.showTextInput(this.activity, true, false);
    }
}
