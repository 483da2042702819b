/*
 * Dialog button handler that clears the local chat history of the DisCardActivity's discussion
 * session, then confirms with a toast.
 */
package com.zalmevia.im.activity.card.dis;

import android.content.DialogInterface;

import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

final class ClearChatHistoryListener implements DialogInterface.OnClickListener {
	final DisCardActivity activity;

	ClearChatHistoryListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ProviderRouter.getInstance(activity.context).clearSession(SessionType.DIS, activity.disId);
		activity.showToast("已清除聊天记录");
	}
}
