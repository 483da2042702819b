/*
 * Runnable that opens the extra panel on the emoji layout: the more and emoji layouts become
 * visible and the add layout is hidden.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

final class ShowPanelRunnable implements Runnable {
    final ChatActivity activity;

    ShowPanelRunnable(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.moreLayout.setVisibility(View.VISIBLE);
        this.activity.emoLayout.setVisibility(View.VISIBLE);
        this.activity.addLayout.setVisibility(View.GONE);
    }
}
