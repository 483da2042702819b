/*
 * On a long press of the notice text, opens an operator dialog with one entry. That entry sits at
 * position 0, which CopyDialogCallback treats as copy.
 */
package com.zalmevia.im.activity.notice.recv;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;

import java.util.ArrayList;
import java.util.List;

final class CopyTextLongClickListener implements View.OnLongClickListener {
	final CompleteNotificationActivity activity;
	CopyTextLongClickListener(CompleteNotificationActivity activity) {
		this.activity = activity;
    }
    
    @Override
    public final boolean onLongClick(View view) {
    	final Dialogs.OperatorDialog dialog = new Dialogs.OperatorDialog.Builder(this.activity).create();
      dialog.setTitle("班级通知");
      
      List<Integer> operations = new ArrayList<Integer>();
      operations.add(Integer.valueOf(R.string.operate_copy_notice_text));
      
      dialog.setOperations(operations);
      dialog.setOperatorListener(new CopyDialogCallback(this,  dialog));
      dialog.show();
      // Returning true marks the long press as consumed, so the view does not also deliver a
      // normal click.
      return true;
    }
}
