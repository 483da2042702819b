/*
 * Moves the chat message list to the position fixed at construction when run, so a scroll can be
 * passed around as a Runnable.
 */
package com.zalmevia.im.activity.chat;

final class ScrollToPositionRunnable implements Runnable {
  final ChatActivity activity;
  final int position;

  ScrollToPositionRunnable(ChatActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void run() {
    activity.mListView.setSelection(position);
  }
}
