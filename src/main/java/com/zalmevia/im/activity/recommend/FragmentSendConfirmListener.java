/*
 * Positive-button handler of the fragment's confirmation dialog. It holds the item the user
 * picked.
 */
package com.zalmevia.im.activity.recommend;

import android.content.DialogInterface;

final class FragmentSendConfirmListener implements DialogInterface.OnClickListener {
	final FragmentItemClickListener owner;
	final RecommendItem item;

	FragmentSendConfirmListener(FragmentItemClickListener owner, RecommendItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is dismissed first. The send then uses the fragment's chatTarget as the
		// content and the picked item's type and id as the destination.
		MessageSender.sendMessage(owner.fragment.getActivity(), owner.fragment.chatTarget, item.type, item.id, new FragmentSendCallback(this));
	}
}
