/*
 * Handles a choice in the copy menu that opens on a long press of the notice text. Choosing the
 * first entry copies the notice content to the clipboard.
 */
package com.zalmevia.im.activity.notice.recv;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.util.IntentHelper;

final class CopyDialogCallback implements Dialogs.OperatorDialog.OperatorListener {
	final CopyTextLongClickListener parent;
    final Dialogs.OperatorDialog dialog;
    CopyDialogCallback(CopyTextLongClickListener parent, final Dialogs.OperatorDialog dialog) {
      this.parent = parent;
      this.dialog = dialog;
    }
    
    @Override
    public final void onOperationSelected(int position) {
      switch (position) {
      case 0:
    	  IntentHelper.copyToClipboard(parent.activity, parent.activity.notice.content);
      }
      
      // Runs for every choice, not just the copy entry, so the dialog always closes and the
      // activity is told the menu is gone.
      dialog.dismiss();
      parent.activity.onCopyMenuClosed();
    }
}
