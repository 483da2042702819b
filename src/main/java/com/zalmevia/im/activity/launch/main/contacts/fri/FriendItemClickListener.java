/*
 * Routes a tap on a new-friend row by its request state.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.card.friend.AcceptFriendRequestActivity;
import com.zalmevia.im.activity.card.friend.FriendCardActivity;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.contacts.model.UserApply.ApplyState;

final class FriendItemClickListener implements View.OnClickListener {

	final NewFriendAdapter adapter;
	final UserApply bean;

	FriendItemClickListener(NewFriendAdapter adapter, UserApply bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// An ASKED request opens AcceptFriendRequestActivity with the user id and the request's
		// message list serialised to a JSON string. Every other state, including ASKING and PASS,
		// opens the user's friend card with source UNKNOWN.
		if (this.bean.getAskState() == ApplyState.ASKED) {
			Intent intent = new Intent(adapter.context, AcceptFriendRequestActivity.class);
			intent.putExtra("id", this.bean.getUsrId());
			intent.putExtra("list", JSONObject.toJSONString(this.bean.getMsgList()));
			adapter.context.startActivity(intent);
		} else {
			FriendCardActivity.start(adapter.context, this.bean.getUsrId(), FriendCardActivity.FromSource.UNKNOWN);
		}
	}
}
