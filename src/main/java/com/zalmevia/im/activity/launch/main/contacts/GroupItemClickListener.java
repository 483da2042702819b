/*
 * Opens a chat for a tapped row of ContactGroupActivity's list, as a class session for a ClassInfo
 * row or a discussion session for a Discussion row, then finishes the list activity.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.xim.message.SessionType;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final ContactGroupActivity activity;
	GroupItemClickListener(ContactGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row of any other type starts no chat, but the activity below still finishes.
		Object object = activity.adapter.getItem(position);
		if (object instanceof ClassInfo) {
			String classId = ((ClassInfo) object).getId();
			ChatActivity.start(activity, classId, SessionType.CLS);
		} else if (object instanceof Discussion) {
			String discussionId = ((Discussion) object).getId();
			ChatActivity.start(activity, discussionId, SessionType.DIS);
		}
		activity.finish();
	}
}
