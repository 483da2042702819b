/*
 * Touch interceptor for the chat menu popup; it always returns false, so every touch goes on to
 * the popup's normal handling.
 */
package com.zalmevia.im.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchInterceptor implements View.OnTouchListener {
  final ShowPopupMenuListener owner;

  PopupTouchInterceptor(ShowPopupMenuListener owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return false;
  }
}
