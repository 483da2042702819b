/*
 * Handles the single option of the long-press dialog of a public account. Index 0 deletes the
 * session, and it also clears the stored messages when queryPsInfo no longer finds the account.
 * The dialog then closes and a BooleanPair event refreshes the list. Other indexes only close the
 * dialog and refresh.
 */
package com.zalmevia.im.activity.launch.main.msg;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

import de.greenrobot.event.EventBus;

final class PsItemOptionListener implements Dialogs.OperatorDialog.OperatorListener {
	final RecentMsgFragment fragment;
	final RecentItem item;
	final Dialogs.OperatorDialog dialog;

	PsItemOptionListener(RecentMsgFragment fragment, RecentItem item, Dialogs.OperatorDialog dialog) {
		this.fragment = fragment;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public final void onOperationSelected(int res) {
		switch (res) {
			case 0:
				if (item.id != null) {
					//删除会话
					ProviderRouter.getInstance(
							fragment.getActivity()).removeSession(SessionType.PS, item.id);
					//查不到对应的公众号时同时清除消息记录
					PsManager.getInstance(fragment.getActivity());
					// The history is kept whenever the account is still found, so the same
					// account's messages come back if its session returns.
					if (PsManager.queryPsInfo(item.id, true) == null) {
						ProviderRouter.getInstance(
								fragment.getActivity()).clearSession(SessionType.PS, item.id);
					}
				}
				break;
		}
		dialog.dismiss();
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
