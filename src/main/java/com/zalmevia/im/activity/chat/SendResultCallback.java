/*
 * Receives the outcome of a message send and posts the list update to the UI thread with
 * runOnUiThread. A failure passes its id and result-code pair to MarkMessageFailedRunnable, and a
 * success passes the sent Message2 to MarkMessageSentRunnable.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.io.xim.XProvider;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

final class SendResultCallback implements Callback {

  final ChatActivity activity;

  SendResultCallback(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFailure(final Object result) {
    @SuppressWarnings("unchecked")
    Pair<Integer, XProvider.ResultCode> p = (Pair<Integer, XProvider.ResultCode>) result;
    activity.runOnUiThread(new MarkMessageFailedRunnable(this, p));
  }

  @Override
  public final void onSuccess(final Object result) {
    final Message2 message = (Message2) result;
    activity.runOnUiThread(new MarkMessageSentRunnable(this, message));
  }
}
