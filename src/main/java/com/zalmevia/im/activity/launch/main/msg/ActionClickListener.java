/*
 * Sends a tap on one of the menu's three buttons to that button's screen, then finishes the menu
 * so it does not stay on the back stack. A view id other than the three buttons does nothing.
 */
package com.zalmevia.im.activity.launch.main.msg;

import android.content.Intent;
import android.view.View;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.discussion.DoDiscussActivity;
import com.zalmevia.im.activity.freecall.CallClsUsrSelectActivity;
import com.zalmevia.im.activity.notice.send2.SendClsNoticeEditActivity;

final class ActionClickListener implements View.OnClickListener {
	final CrossActivity activity;

	ActionClickListener(CrossActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_chat_btn:
			Intent intent=new Intent(activity,DoDiscussActivity.class);
			activity.startActivity(intent);
			// activity.activity is the same CrossActivity instance, set in onCreate, so the menu
			// closes at once with no exit animation.
			activity.activity.finish();
			break;
		case R.id.notify_btn:
			SendClsNoticeEditActivity.launch(activity.activity);
			activity.activity.finish();
			break;
		case R.id.tel_btn:
			Intent intent1=new Intent(activity,CallClsUsrSelectActivity.class);
			activity.startActivity(intent1);
			activity.activity.finish();
			break;
		}
	}
}
