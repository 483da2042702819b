/*
 * Asks for confirmation before the discussion's chat history is cleared. Cancel gets
 * DismissDialogListener and the positive button gets ClearChatHistoryListener, so only the
 * positive choice reaches the clearing listener; both get the activity.
 */
package com.zalmevia.im.activity.card.dis;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;

/**
 * 清空聊天记录：先确认，只有确认按钮才清空
 */
final class ClearHistoryClickListener implements View.OnClickListener {
	final DisCardActivity activity;

	ClearHistoryClickListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new SimpleAlertDialog.AlertDialogBuilder(activity).setMessage(R.string.is_clear_chat_recode)
				.setNegativeButton(R.string.title_cancle, new DismissDialogListener(activity))
				.setPositiveButton(R.string.title_ensure, new ClearChatHistoryListener(activity))
				.create().show();
	}
}
