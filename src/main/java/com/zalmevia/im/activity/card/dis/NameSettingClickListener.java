/*
 * Click handler that opens the discussion-name editor with the discussion id and the name
 * currently shown on the card.
 */
package com.zalmevia.im.activity.card.dis;

import android.view.View;

/**
 * 群聊名号设置点击
 */
final class NameSettingClickListener implements View.OnClickListener {
	final DisCardActivity activity;

	NameSettingClickListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DisNameSettingActivity.start(this.activity, this.activity.disId, this.activity.disNameText.getText().toString());
	}
}
