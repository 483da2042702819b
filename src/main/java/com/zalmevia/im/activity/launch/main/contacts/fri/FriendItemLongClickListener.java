/*
 * On long press of a new-friend row, shows an operation dialog titled with the name currently in
 * the row. It offers a single delete entry, which DeleteFriendCallback handles.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.contacts.model.UserApply;

import java.util.ArrayList;
import java.util.List;

final class FriendItemLongClickListener implements View.OnLongClickListener {

	final NewFriendAdapter adapter;
	final NewFriendAdapter.ViewHolder holder;
	final UserApply bean;

	FriendItemLongClickListener(NewFriendAdapter adapter, NewFriendAdapter.ViewHolder holder, UserApply bean) {
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
	}

	@Override
	public boolean onLongClick(View v) {
		OperatorDialog dialog = new OperatorDialog.Builder(adapter.context)
				.create();
		dialog.setTitle(holder.nameText.getText()
				.toString());
		List<Integer> operations = new ArrayList<Integer>();
		operations.add(R.string.operate_delete);
		dialog.setOperations(operations);
		dialog.show();
		dialog.setOperatorListener(new DeleteFriendCallback(this, dialog));
		// Returning true consumes the long press, so the row's ordinary click listener does not
		// also fire.
		return true;
	}
}
