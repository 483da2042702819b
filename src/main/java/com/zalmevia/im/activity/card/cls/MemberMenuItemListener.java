/*
 * Reacts to a choice in the member actions menu. Position 0 opens editing, position 1 asks for a
 * delete confirmation that names the member, and any other position does nothing. The menu dialog
 * is dismissed after every choice.
 */
package com.zalmevia.im.activity.card.cls;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;

final class MemberMenuItemListener implements OperatorDialog.OperatorListener {
  final MemberMenuClickListener menuListener;
  final OperatorDialog          dialog;

  MemberMenuItemListener(final MemberMenuClickListener menuListener,
      final OperatorDialog dialog) {
    this.menuListener = menuListener;
    this.dialog = dialog;
  }

  @Override
  public final void onOperationSelected(int position) {
    switch (position) {
      case 0:
        this.menuListener.activity.editClsMember();
        break;
      case 1:
        final SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(
            menuListener.activity);
        builder.message = "确认将" + menuListener.activity.member.getName() + "删除";
        // Cancel just closes the confirmation; confirm goes to ConfirmDeleteListener, which
        // deletes the member by name.
        builder.setNegativeButton("取消", new CancelDialogListener(this))
            .setPositiveButton("确认", new ConfirmDeleteListener(this)).create()
            .show();
        break;
    }
    this.dialog.dismiss();
  }
}
