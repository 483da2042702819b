/*
 * Closes the delete-confirmation dialog built by MemberMenuItemListener when its cancel button is
 * pressed, leaving the member unchanged.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
  final MemberMenuItemListener menuItemListener;

  CancelDialogListener(final MemberMenuItemListener menuItemListener) {
    this.menuItemListener = menuItemListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
