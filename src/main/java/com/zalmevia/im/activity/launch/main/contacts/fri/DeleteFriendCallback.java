/*
 * Runs when an entry is picked in a row's long-press dialog. It deletes the stored request for
 * that user, removes the bean from the adapter's list and refreshes the list. Only a delete entry
 * is offered, so the chosen resource is not checked.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.contacts.ContactsRepository;

final class DeleteFriendCallback implements OperatorDialog.OperatorListener {

	final FriendItemLongClickListener clickListener;
	final OperatorDialog dialog;

	DeleteFriendCallback(FriendItemLongClickListener clickListener, OperatorDialog dialog) {
		this.clickListener = clickListener;
		this.dialog = dialog;
	}

	@Override
	public void onOperationSelected(int resource) {
		dialog.dismiss();
		ContactsRepository.getInstance(clickListener.adapter.context).deleteFriAsk(clickListener.bean.getUsrId());
		clickListener.adapter.friends.remove(clickListener.bean);
		clickListener.adapter.notifyDataSetChanged();
	}
}
