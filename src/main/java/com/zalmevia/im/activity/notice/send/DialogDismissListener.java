/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whatever the button
 * id.
 */
package com.zalmevia.im.activity.notice.send;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
  final SendNoticeActivity owner;

  DialogDismissListener(SendNoticeActivity o) {
    super();
    owner = o;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
