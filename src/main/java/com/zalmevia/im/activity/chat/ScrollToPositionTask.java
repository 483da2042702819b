/*
 * Runnable that, when run, selects the given position in the chat activity's list view, bringing
 * that row into view.
 */
package com.zalmevia.im.activity.chat;

final class ScrollToPositionTask implements Runnable {
    final ChatActivity activity;
    final int position;

    ScrollToPositionTask(ChatActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        activity.mListView.setSelection(position);
    }
}
