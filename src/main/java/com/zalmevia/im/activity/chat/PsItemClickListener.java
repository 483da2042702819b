/*
 * A click on a PsMenu dev button sends it as a menu message to the chat target through PsManager,
 * then runs the callback if one was given.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsMenu;

final class PsItemClickListener implements View.OnClickListener {
  final ChatActivity activity;
  final PsMenu.DevButton item;
  final Runnable callback;

  PsItemClickListener(ChatActivity activity, PsMenu.DevButton item, Runnable callback) {
    this.activity = activity;
    this.item = item;
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
        PsManager.getInstance(activity).sendMenuMessage(activity.targetId, item);

    if (callback != null) {
      callback.run();
    }
  }
}
