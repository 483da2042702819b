package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  final MemberMenuItemListener menuItemListener;

  ConfirmDeleteListener(final MemberMenuItemListener menuItemListener) {
    this.menuItemListener = menuItemListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The confirmation dialog closes first. The member's name is then passed to deleteClsUsr.
    dialog.dismiss();
    this.menuItemListener.menuListener.activity.deleteClsUsr(
        this.menuItemListener.menuListener.activity.member.getName());
  }
}
