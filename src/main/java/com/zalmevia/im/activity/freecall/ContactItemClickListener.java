/*
 * Starts an audio call to the tapped contact and then fully finishes the selection activity.
 */
package com.zalmevia.im.activity.freecall;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.util.IntentHelper;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final CallClsUsrSelectActivity activity;
	
	ContactItemClickListener(CallClsUsrSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long paramLong) {
		// The adapter's items must be TeacherContactItem. Its id and name are the call target.
		TeacherContactItem item = (TeacherContactItem) adapterView.getAdapter()
				.getItem(position);
		IntentHelper.startAudioCall(activity.context, item.getId(), item.getName());
		activity.finishCompletely();
	}

}
