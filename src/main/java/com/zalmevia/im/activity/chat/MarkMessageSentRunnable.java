/*
 * Posted to the UI thread by SendResultCallback.onSuccess. It finds the list entry with the sent
 * message's local id, marks it SENT, refreshes the list and selects count + 1; a message no longer
 * in the adapter is ignored.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.io.xim.message.Message2;

final class MarkMessageSentRunnable implements Runnable {
  final SendResultCallback owner;
  final Message2 message;

  MarkMessageSentRunnable(SendResultCallback owner, Message2 message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public void run() {
    int position = owner.activity.adapter.indexOfMessageId(message.getLocalId());
    if (position != -1) {
      Message2 t2 = (Message2) owner.activity.adapter.getItem(position);
      t2.setState(Message2.SendState.SENT);
      owner.activity.adapter.notifyDataSetChanged();
      owner.activity.mListView.setSelection(
          owner.activity.adapter.getCount() + 1);
    }
  }
}
