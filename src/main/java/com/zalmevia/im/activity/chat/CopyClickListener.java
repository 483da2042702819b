/*
 * A click on a PsMenu link button opens its url through IntentHelper with a menu and then runs the
 * callback if one was given; when the url is null, nothing happens and the callback is skipped
 * too.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.ps.model.PsMenu;
import com.zalmevia.im.util.IntentHelper;

final class CopyClickListener implements View.OnClickListener {
  final ChatActivity activity;
  final PsMenu.LinkButton item;
  final Runnable callback;

  CopyClickListener(ChatActivity activity, PsMenu.LinkButton item, Runnable callback) {
    this.activity = activity;
    this.item = item;
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {

    if (item.url != null) {
      IntentHelper.openWebPageWithMenu(activity, item.url);
      if (callback != null) {
        callback.run();
      }
    }
  }
}
