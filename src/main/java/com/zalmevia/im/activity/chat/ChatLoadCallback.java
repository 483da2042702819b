/*
 * Completion callback for a contact load. Success refreshes the title and the right button. Both
 * outcomes clear contactRequested, so the flag does not stay set after the request finishes.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.callback.Callback;

final class ChatLoadCallback implements Callback {
    final ChatActivity activity;

    ChatLoadCallback(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Object o) {
        this.activity.contactRequested = false;
    }

    @Override
    public final void onSuccess(Object o) {
        this.activity.updateTitle();
        this.activity.refreshRightButton(false);
        this.activity.contactRequested = false;
    }
}
