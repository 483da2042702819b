package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  final MemberMenuItemListener menuItemListener;

  ConfirmDeleteListener(final MemberMenuItemListener menuItemListener) {
    this.menuItemListener = menuItemListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The confirmation dialog closes first. The member's name is then passed with the activity to
    // access$2700.
    dialog.dismiss();
    ClsCardMemberCardActivity.access$2700(
        this.menuItemListener.menuListener.activity,
        this.menuItemListener.menuListener.activity.member.getName());
  }
}
