/*
 * Clears the activity's contactRequested flag however the request ends; on success it first
 * refreshes the title and calls refreshRightButton with false.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.callback.Callback;

final class ResetSendingCallbackC implements Callback {
  final ChatActivity activity;

  ResetSendingCallbackC(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFailure(Object result) {
    activity.contactRequested = false;
  }

  @Override
  public final void onSuccess(Object result) {
    activity.updateTitle();
    activity.refreshRightButton(false);
    activity.contactRequested = false;
  }
}
