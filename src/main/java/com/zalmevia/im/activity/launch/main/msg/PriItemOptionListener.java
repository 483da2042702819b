/*
 * Carries out the choice made in the long-press dialog of a private chat. Index 0 pins or unpins
 * the chat by setting the flag to the opposite of item.top, and index 1 deletes the session.
 * Either way the dialog closes and a BooleanPair event makes the list reload.
 */
package com.zalmevia.im.activity.launch.main.msg;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

import de.greenrobot.event.EventBus;

final class PriItemOptionListener implements Dialogs.OperatorDialog.OperatorListener {
	final RecentMsgFragment fragment;
	final RecentItem item;
	final Dialogs.OperatorDialog dialog;

	PriItemOptionListener(RecentMsgFragment fragment, RecentItem item, Dialogs.OperatorDialog dialog) {
		this.fragment = fragment;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public final void onOperationSelected(int res) {
		switch (res) {
			case 0:
				// When item.id is null, both choices only close the dialog and post the refresh
				// event.
				if (item.id != null) {
					//置顶
					ProviderRouter.getInstance(
							fragment.getActivity()).setSessionFlag(SessionType.PRI, item.id, !item.top);
				}
				break;
			case 1:
				if (item.id != null) {
					//删除会话，如果查不到对应的好友同时清除消息记录
					ProviderRouter.getInstance(
							fragment.getActivity()).removeSession(SessionType.PRI, item.id);
					ContactsRepository.getInstance(fragment.getActivity());
					// findFri is called statically, and the instance returned just before it is
					// not used.
					if (ContactsRepository.findFri(item.id, false) == null) {
						ProviderRouter.getInstance(
								fragment.getActivity()).clearSession(SessionType.PRI, item.id);
					}
				}
				break;
		}
		dialog.dismiss();
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
