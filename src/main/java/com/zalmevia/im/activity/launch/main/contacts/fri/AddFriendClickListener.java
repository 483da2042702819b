/*
 * Opens FriendRequestActivity for the row's user, passing its id under the friId extra, which that
 * activity reads in onCreate and sends with the request.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import android.content.Intent;
import android.view.View;

import com.zalmevia.im.io.contacts.model.UserApply;

final class AddFriendClickListener implements View.OnClickListener {
	final NewFriendAdapter adapter;
	final UserApply bean;

	AddFriendClickListener(NewFriendAdapter adapter, UserApply bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, FriendRequestActivity.class);
		intent.putExtra("friId", this.bean.getUsrId());
		adapter.context.startActivity(intent);
	}
}
