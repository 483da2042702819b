/*
 * Carries out the choice made in the long-press dialog of a class conversation. Each index matches
 * its position in the option list built by RecentMsgFragment: 0 pins or unpins the conversation by
 * setting the flag to the opposite of item.top, and 1 deletes the session. Whatever the choice,
 * the dialog then closes and a BooleanPair event asks the list to refresh.
 */
package com.zalmevia.im.activity.launch.main.msg;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

import de.greenrobot.event.EventBus;

final class ClsItemOptionListener implements Dialogs.OperatorDialog.OperatorListener {
	final RecentMsgFragment fragment;
	final RecentItem item;
	final Dialogs.OperatorDialog dialog;

	ClsItemOptionListener(RecentMsgFragment fragment, RecentItem item, Dialogs.OperatorDialog dialog) {
		this.fragment = fragment;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public final void onOperationSelected(int res) {
		switch (res) {
			// When item.id is null, each choice only closes the dialog and posts the refresh
			// event.
			case 0:
				if (item.id != null) {
					//置顶
					ProviderRouter.getInstance(
							fragment.getActivity()).setSessionFlag(SessionType.CLS, item.id, !item.top);
				}
				break;
			case 1:
				if (item.id != null) {
					//删除会话
					ProviderRouter.getInstance(
							fragment.getActivity()).removeSession(SessionType.CLS, item.id);
					//查不到对应的班级时同时清除消息记录
					if (ContactsRepository.getInstance(fragment.getActivity()).getCls(item.id, false) == null) {
						// A class that is still found in contacts keeps its stored messages; only
						// its row is removed.
						ProviderRouter.getInstance(
								fragment.getActivity()).clearSession(SessionType.CLS, item.id);
					}
				}
				break;
		}
		dialog.dismiss();
		// RecentMsgFragment listens for BooleanPair and reloads when the pair's visible flag is
		// set.
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
