/*
 * Fills a row's avatar and name once the user record that NewFriendAdapter.getView asked for
 * arrives. A failure changes nothing, leaving the default head image and empty name that getView
 * set before fetching.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.callback.Callback;

import org.darkgem.imageloader.ImageLoader;

final class AvatarLoadCallback implements Callback {

	final NewFriendAdapter adapter;
	final NewFriendAdapter.ViewHolder holder;

	AvatarLoadCallback(NewFriendAdapter adapter, NewFriendAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess(Object result) {
		final UserInfo userInfo = (UserInfo) result;
		ImageLoader.getInstance().displayImage(userInfo.getImg(), holder.avatar,
				adapter.imageOptions);
		holder.nameText.setText(userInfo.getName());
	}

	@Override
	public void onFailure(Object reason) {
	}
}
