/*
 * A click on a PsMenu edit button sends its content in a way chosen by its content type, then runs
 * the callback if one was given.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsMenu;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;

final class SendItemClickListener implements View.OnClickListener {
  final ChatActivity activity;
  final PsMenu.EditButton item;
  final Runnable callback;

  SendItemClickListener(ChatActivity activity, PsMenu.EditButton item, Runnable callback) {
    this.activity = activity;
    this.item = item;
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {

    // Any content type other than the four listed sends nothing, but the callback below still
    // runs.
    switch (item.contentType) {
      case TXT:
        // Text is sent as a message built here with direction RECEIVE and state already SENT. Both
        // timestamps are set to the current time, and the target id is passed both as the target
        // and as the last argument.
        Message2 message = new Message2(
            activity.chatType,
            activity.targetId,
            Message2.Direction.RECEIVE,
            new Message2.Flags(0),
            System.currentTimeMillis(),
            System.currentTimeMillis(),
            new PlainTextContent(item.content),
            Message2.SendState.SENT,
            activity.targetId);

        ProviderRouter.getInstance(activity).sendMessage(message);
        break;
      // IMG, VOICE and IMG_TXT items are not built locally; PsManager sends them as a menu message
      // instead.
      case IMG:
      case VOICE:
      case IMG_TXT:
        PsManager.getInstance(activity).sendMenuMessage(activity.targetId, item);
        break;
    }

    if (callback != null) {
      callback.run();
    }
  }
}
