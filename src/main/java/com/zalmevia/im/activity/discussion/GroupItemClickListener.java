/*
 * Opens the chat for a tapped class or discussion in GroupListActivity and then closes that list.
 */
package com.zalmevia.im.activity.discussion;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.discussion.GroupListActivity.GroupItem;
import com.zalmevia.im.io.xim.message.SessionType;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {

	final GroupListLoadTask owner;

	GroupItemClickListener(final GroupListLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final GroupItem item = (GroupItem) parent.getAdapter().getItem(position);
		// A null item is ignored, and the list stays open.
		if (item != null) {
			// The group type picks the session type the chat opens with.
			if (item.type == GroupListActivity.GroupType.CLS) {
				ChatActivity.start(owner.activity, item.groupId, SessionType.CLS);
			} else if (item.type == GroupListActivity.GroupType.DIS) {
				ChatActivity.start(owner.activity, item.groupId, SessionType.DIS);
			}
			// Finish runs for any non-null item; a type that is neither CLS nor DIS starts no chat
			// but still closes the list.
			owner.activity.finish();
		}
	}

}
