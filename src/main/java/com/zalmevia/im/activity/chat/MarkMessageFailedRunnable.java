/*
 * Posted to the UI thread by SendResultCallback.onFailure. The pair holds a message id and a
 * result code. A REJECT code resets the right button and shows a toast. When the id is present and
 * still in the adapter, that entry is marked FAILED, the list refreshes and it scrolls to the end.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.io.xim.XProvider;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.util.Pair;

final class MarkMessageFailedRunnable implements Runnable {
  final SendResultCallback owner;
  final Pair<Integer, XProvider.ResultCode> result;

  MarkMessageFailedRunnable(SendResultCallback owner, Pair<Integer, XProvider.ResultCode> result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void run() {
    if (result.second == XProvider.ResultCode.REJECT) {
      owner.activity.refreshRightButton(false);
      owner.activity.showToast("您的消息被服务器拒绝");
    }

    if (result.first == null) {
      return;
    }

    int position = owner.activity.adapter.indexOfMessageId(result.first);
    if (position != -1) {
      Message2 t2 = (Message2) owner.activity.adapter.getItem(position);
      t2.setState(Message2.SendState.FAILED);
      owner.activity.adapter.notifyDataSetChanged();
      owner.activity.mListView.setSelection(
          owner.activity.adapter.getCount());
    }
  }
}
