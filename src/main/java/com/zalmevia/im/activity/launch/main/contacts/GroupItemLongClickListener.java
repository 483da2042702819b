/*
 * Offers a delete action when a discussion row of ContactGroupActivity's list is long-pressed. It
 * loads that discussion's DisturbSetting and builds an OperatorDialog titled with the discussion
 * name, holding one delete option. It then hands the setting and the dialog to
 * GroupDeleteListener, which stores the change and reloads the list.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.DisturbSetting;

import java.util.ArrayList;
import java.util.List;

final class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ContactGroupActivity activity;

	GroupItemLongClickListener(ContactGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = activity.adapter.getItem(position);
		// Only discussion rows get the dialog. Class rows return false, so the long press is not
		// consumed.
		if (object instanceof Discussion) {
			final Discussion discussion = (Discussion) object;
			DisturbSetting setting = SettingManager.getInstance(activity).getDisSetting(discussion.getId());
			final OperatorDialog operatorDialog = new OperatorDialog.Builder(activity).create();
			List<Integer> ops = new ArrayList<Integer>();
			ops.add(R.string.operate_delete_dis);
			operatorDialog.setTitle(discussion.getName());
			operatorDialog.setOperations(ops);
			operatorDialog.setOperatorListener(new GroupDeleteListener(GroupItemLongClickListener.this, setting, operatorDialog));
			operatorDialog.show();
			return true;
		}
		return false;
	}
}
