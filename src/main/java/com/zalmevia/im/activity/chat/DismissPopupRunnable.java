/*
 * Dismisses the popup window it was built with when run; ShowPopupMenuListener passes one to
 * buildPsMenuItem for every menu item.
 */
package com.zalmevia.im.activity.chat;

import android.widget.PopupWindow;

final class DismissPopupRunnable implements Runnable {
  final ShowPopupMenuListener owner;
  final PopupWindow popup;

  DismissPopupRunnable(ShowPopupMenuListener owner, PopupWindow popup) {
    this.owner = owner;
    this.popup = popup;
  }

  @Override
  public void run() {
    popup.dismiss();
  }
}
