/*
 * Opens a menu with no title for leaving the discussion: quit first, cancel second.
 * ExitDisListener receives the activity and the dialog, and the indexes it sees follow the order
 * in which the ids are added below.
 */
package com.zalmevia.im.activity.card.dis;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出群聊：菜单第 0 项退出，第 1 项取消
 */
final class ExitDisClickListener implements View.OnClickListener {
	final DisCardActivity activity;

	ExitDisClickListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		OperatorDialog dialog = new OperatorDialog.Builder(activity).create();
		dialog.hideTitle();
		List<Integer> operations = new ArrayList<Integer>();
		operations.add(R.string.quit_dis);
		operations.add(R.string.cancel_btn);
		dialog.setOperations(operations);
		dialog.setOperatorListener(new ExitDisListener(activity, dialog));
		dialog.show();
	}
}
