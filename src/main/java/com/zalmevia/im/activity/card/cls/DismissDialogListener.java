/*
 * Closes the dialog it is attached to, whichever button was pressed, with no further action, for
 * the class chat settings screen.
 */
package com.zalmevia.im.activity.card.cls;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  final ClsChatSettingActivity activity;

  DismissDialogListener(final ClsChatSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
