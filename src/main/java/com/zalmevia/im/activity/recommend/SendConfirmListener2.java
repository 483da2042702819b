/*
 * Positive-button handler for the GroupListFragment confirmation dialog. It keeps the item the
 * user picked.
 */
package com.zalmevia.im.activity.recommend;

import android.content.DialogInterface;

final class SendConfirmListener2 implements DialogInterface.OnClickListener {
	final RecommendItemClickListener owner;
	final RecommendItem item;

	SendConfirmListener2(RecommendItemClickListener owner, RecommendItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The send uses the fragment's account field as the content and the picked item's type and
		// id as the destination; the dialog is already dismissed by then.
		MessageSender.sendMessage(owner.owner.fragment.getActivity(), owner.owner.fragment.account, item.type, item.id, new SendCallback2(this));
	}
}
