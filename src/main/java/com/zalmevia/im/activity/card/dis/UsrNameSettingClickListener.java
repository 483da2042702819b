/*
 * Click handler that opens the group-nickname editor with the discussion id and the nickname
 * currently shown on the card.
 */
package com.zalmevia.im.activity.card.dis;

import android.view.View;

/**
 * 我的群昵称点击
 */
final class UsrNameSettingClickListener implements View.OnClickListener {
	final DisCardActivity activity;

	UsrNameSettingClickListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DisUsrNameSettingActivity.start(activity, activity.disId, activity.userNameText.getText().toString());
	}
}
