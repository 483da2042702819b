/*
 * Fills in a join-request row once a user lookup finishes. On success it casts the result to
 * UserInfo, then loads the avatar with the adapter's shared image options and sets the name. On
 * failure it does nothing, so the row keeps the blank name and default avatar that
 * NewFriendAdapter set before the lookup.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import org.darkgem.imageloader.ImageLoader;

import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.callback.Callback;

final class AvatarCallback implements Callback {
	final NewFriendAdapter adapter;
	final NewFriendAdapter.ViewHolder holder;

	AvatarCallback(NewFriendAdapter adapter, NewFriendAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onSuccess(Object msg) {
		UserInfo user = (UserInfo) msg;
		ImageLoader.getInstance().displayImage(user.getImg(), holder.avatar, adapter.imageOptions);
		holder.nameView.setText(user.getName());
	}

	@Override
	public final void onFailure(Object msg) {

	}
}
