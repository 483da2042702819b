/*
 * Handles a tap on a row of the list that RecentLoadTask fills, by asking the user to confirm. The
 * dialog text fills the fragment's recommendCard template with the item name, and the positive
 * button passes the item to SendConfirmListener2.
 */
package com.zalmevia.im.activity.recommend;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	final RecentLoadTask owner;

	RecommendItemClickListener(RecentLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The item is read through the tapped view's own adapter, not through a field of the
		// fragment; a null item gives a fixed failure toast.
		final RecommendItem recommendItem = (RecommendItem) parent.getAdapter().getItem(position);
		if (recommendItem == null) {
			owner.fragment.showToast("发送失败");
			return;
		}

		Dialogs.SimpleAlertDialog.AlertDialogBuilder dialogBuilder = new Dialogs.SimpleAlertDialog.AlertDialogBuilder(owner.fragment.context);
		// String.format puts the item name into the template, so "Send to %s?" with the name
		// "Class A" becomes "Send to Class A?".
		dialogBuilder.message = String.format(owner.fragment.recommendCard.getTemplate(), recommendItem.getName());
		dialogBuilder.setNegativeButton(R.string.cancel_btn, new CancelDialogListener(this))
				.setPositiveButton(R.string.title_send, new SendConfirmListener2(this, recommendItem))
				.create().show();
	}
}
