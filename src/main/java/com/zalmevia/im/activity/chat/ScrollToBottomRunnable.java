/*
 * Runnable that shows the soft keyboard for the input box, then selects the position equal to the
 * adapter's count to move the list to its end.
 */
package com.zalmevia.im.activity.chat;

final class ScrollToBottomRunnable implements Runnable {
    final ChatActivity activity;

    ScrollToBottomRunnable(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showSoftInputView(this.activity.inputEdit);
        this.activity.mListView.setSelection(this.activity.adapter.getCount());
    }
}
