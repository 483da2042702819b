/*
 * Carries out the long-press menu's choice for the list position captured when the menu was
 * opened. Choice 0, the menu's single delete entry, dismisses the menu and deletes the report from
 * storage by id. It then removes the report from the in-memory list and refreshes the adapter. Any
 * other index does nothing.
 */
package com.zalmevia.im.activity.rc.recv.list;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.rc.RcManager;
import com.zalmevia.im.io.rc.model.RcMessage;

final class ReceiveListDeleteListener implements
		Dialogs.OperatorDialog.OperatorListener {
	final RcReceiveListActivity owner;
	final int position;
	final Context context;

	ReceiveListDeleteListener(RcReceiveListActivity rcreceivelistactivity,
			int position, Context context) {
		owner = rcreceivelistactivity;
		this.position = position;
		this.context = context;
	}

	public final void onOperationSelected(int i) {
		switch (i) {
		default:
			return;

		case 0:
			owner.menu.dismiss();
			// The id is read before the list entry is removed, since after removal this position
			// holds the next report.
			RcMessage rcmessage = (RcMessage) owner.receives.get(position);
			RcManager.getInstance(context).delete(rcmessage.id);
			owner.receives.remove(position);
			((BaseAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
			return;
		}
	}
}
