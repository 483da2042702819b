/*
 * Acts on the choice made in the dialog from GroupItemLongClickListener. Choice 0 clears the
 * discussion setting's saved flag, stores the setting and reloads ContactGroupActivity's list.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.DisturbSetting;

final class GroupDeleteListener implements OperatorDialog.OperatorListener {
	final GroupItemLongClickListener groupListener;
	final DisturbSetting setting;
	final OperatorDialog dialog;
	GroupDeleteListener(GroupItemLongClickListener groupListener, DisturbSetting setting, OperatorDialog dialog) {
		super();
		this.groupListener = groupListener;
		this.setting = setting;
		this.dialog = dialog;
	}

	@Override
	public void onOperationSelected(int which) {
		switch (which) {
		case 0:
			setting.saved = false;
			SettingManager.getInstance(groupListener.activity).saveDisSetting(setting);
			groupListener.activity.loadContacts();
			break;
		default:
			break;
		}
		// Dismissed after any choice, including one that has no action.
		dialog.dismiss();
	}
}
