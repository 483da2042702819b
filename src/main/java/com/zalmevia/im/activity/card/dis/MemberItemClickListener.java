/*
 * Click handler for the discussion member grid, which has three kinds of cells. The add cell opens
 * AddNumberActivity unless the discussion is full. The edit cell toggles delete buttons and edit
 * mode. Any other cell opens that member's card.
 */
package com.zalmevia.im.activity.card.dis;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zalmevia.im.io.contacts.model.DiscussionMember;

/**
 * 成员列表点击监听
 */
final class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final DisCardActivity activity;

	MemberItemClickListener(DisCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == activity.memberAdapter.getAddPosition()) {
			// Adding is refused once the adapter holds 99 or more members; at 98 the picker still
			// opens.
			if (activity.memberAdapter.getMembers().size() >= 99) {
				Toast.makeText(activity, "群聊人数已达上限，目前最多支持99人", Toast.LENGTH_SHORT).show();
			} else {
				AddNumberActivity.start(activity, activity.disId);
			}
		} else if (position == activity.memberAdapter.getEditPosition()) {
			// Button visibility follows the old mode, and the mode is flipped afterwards: in edit
			// mode the buttons hide, otherwise they show.
			for (ImageButton del : activity.memberAdapter.getDeleteButtons()) {
				if (activity.memberAdapter.isEditMode()) {
					del.setVisibility(View.GONE);
				} else {
					del.setVisibility(View.VISIBLE);
				}
			}
			activity.memberAdapter.setEditMode(!activity.memberAdapter.isEditMode());
		} else {
			DiscussionMember ci = activity.memberAdapter.getItem(position);
			// Opens DisMemCardActivity for the clicked member in this discussion.
			DisMemCardActivity.start(activity, activity.disId, ci.getUsrId());
		}
	}
}
