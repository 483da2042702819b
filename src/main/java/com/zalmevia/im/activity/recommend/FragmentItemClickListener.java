/*
 * Handles a tap on a row of RecommendFragment's list by asking the user to confirm. The message
 * comes from the fragment's recentConfig template, and the positive button hands the chosen item
 * to FragmentSendConfirmListener, which does the send.
 */
package com.zalmevia.im.activity.recommend;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs;

final class FragmentItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendFragment fragment;

	FragmentItemClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The item is read from the fragment's own adapter by position; if that gives null, a
		// fixed failure toast is shown and no dialog opens.
		final RecommendItem recommendItem = (RecommendItem) fragment.adapter.getItem(position);
		if (recommendItem == null) {
			fragment.showToast("发送失败");
			return;
		}
		Dialogs.SimpleAlertDialog.AlertDialogBuilder dialogBuilder = new Dialogs.SimpleAlertDialog.AlertDialogBuilder(fragment.context);
		// The template receives the item name through String.format, so a template "Send to %s?"
		// with the name "Class A" shows "Send to Class A?".
		dialogBuilder.message = String.format(fragment.recentConfig.getTemplate(), recommendItem.getName());
		dialogBuilder.setNegativeButton(R.string.cancel_btn, new FragmentCancelListener(this))
				.setPositiveButton(R.string.title_send, new FragmentSendConfirmListener(this, recommendItem))
				.create().show();
	}
}
