/*
 * On any touch, hides the keyboard and sets the activity's moreLayout and addLayout to GONE, then
 * returns false so the touched view still handles the event.
 */
package com.zalmevia.im.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class HidePanelOnTouchListener implements View.OnTouchListener {
  final ChatActivity activity;

  HidePanelOnTouchListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    activity.hideKeyboard();
    activity.moreLayout.setVisibility(View.GONE);
    activity.addLayout.setVisibility(View.GONE);
    return false;
  }
}
