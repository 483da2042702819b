/*
 * Handles taps on ClassListActivity's class list, which enforce that a notice goes to a single
 * class. If the host already has a selection for a different class, a dialog asks before anything
 * happens. Its cancel and confirm buttons are handled by ResendCancelListener and
 * ResendConfirmListener. In every other case ClsUsrSelectActivity opens directly.
 */
package com.zalmevia.im.activity.notice.send;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.io.contacts.model.ClassInfo;

final class ClassListItemClickListener implements AdapterView.OnItemClickListener {

    final ClassListActivity host;

    ClassListItemClickListener(ClassListActivity host){
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClassInfo cls = host.classes.get(position);
        String clsId = cls.getId();
		// The dialog is only needed when an earlier selection exists and its clsId differs from
		// the tapped one. The message warns that only one class is allowed and that continuing
		// deletes what was already chosen.
		if (host.selectResult != null
				&& !host.selectResult.getClsId().equals(clsId)) {
			SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(host);
			builder.message = "只允许对一个班级发送通知，继续操作将删除已选对象";
			builder.setNegativeButton("取消", new ResendCancelListener(ClassListItemClickListener.this))
					.setPositiveButton("继续", new ResendConfirmListener(ClassListItemClickListener.this,
									clsId)).create().show();
		} else {
			// Either there is no previous selection or the same class was tapped again, so the
			// existing selectResult (possibly null) is passed on for further editing.
			ClsUsrSelectActivity.start(host, clsId, host.selectResult, false);
		}
    }

}
