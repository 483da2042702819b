/*
 * Carries out the choice made in the long-press dialog of a discussion group. There are three
 * indexes, in the order RecentMsgFragment adds them: 0 toggles pinning, 1 saves the group, and 2
 * deletes the session. Any choice then closes the dialog and posts the BooleanPair that makes the
 * list reload.
 */
package com.zalmevia.im.activity.launch.main.msg;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.DisturbSetting;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.SessionType;

import de.greenrobot.event.EventBus;

final class DisItemOptionListener implements Dialogs.OperatorDialog.OperatorListener {
	final RecentMsgFragment fragment;
	final RecentItem item;
	final Dialogs.OperatorDialog dialog;

	DisItemOptionListener(RecentMsgFragment fragment, RecentItem item, Dialogs.OperatorDialog dialog) {
		this.fragment = fragment;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public final void onOperationSelected(int res) {
		switch (res) {
			case 0:
				// When item.id is null, every choice only closes the dialog and refreshes the
				// list.
				if (item.id != null) {
					//置顶
					ProviderRouter.getInstance(
							fragment.getActivity()).setSessionFlag(SessionType.DIS, item.id, !item.top);
				}
				break;
			case 1:
				if (item.id != null) {
					//保存讨论组
					SettingManager.getInstance(fragment.getActivity());
					// This is a read, change, write: the stored setting is fetched, its saved
					// field is set, and it is written back, so its other fields are kept as they
					// were read.
					DisturbSetting ds = SettingManager.getDisSetting(item.id);
					ds.saved = true;
					SettingManager.getInstance(fragment.getActivity());
					SettingManager.saveDisSetting(ds);
				}
				break;
			case 2:
				if (item.id != null) {
					//删除会话
					ProviderRouter.getInstance(
							fragment.getActivity()).removeSession(SessionType.DIS, item.id);
					//查不到对应的讨论组时同时清除消息记录
					if (ContactsRepository.getInstance(fragment.getActivity()).getDis(item.id, false) == null) {
						// The history is cleared only when the group can no longer be found in
						// contacts; a group that is still listed keeps its messages.
						ProviderRouter.getInstance(
								fragment.getActivity()).clearSession(SessionType.DIS, item.id);
					}
				}
				break;
		}
		dialog.dismiss();
		EventBus.getDefault().post(new BooleanPair(false, true));
	}
}
