/*
 * Top-bar handler for NewFriendActivity. The left button closes the screen and the right one opens
 * ContactAddActivity with addType set to addFri.
 */
package com.zalmevia.im.activity.launch.main.contacts.fri;

import android.content.Intent;

import com.zalmevia.im.activity.launch.main.contacts.ContactAddActivity;
import com.zalmevia.im.view.Topbar;

final class NewFriendTopbarListener implements Topbar.OnTopbarClickListener {

	final NewFriendActivity activity;

	NewFriendTopbarListener(NewFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
		Intent contactAddIntent = new Intent(activity,
				ContactAddActivity.class);
		contactAddIntent.putExtra("addType", "addFri");
		activity.startActivity(contactAddIntent);
	}
}
