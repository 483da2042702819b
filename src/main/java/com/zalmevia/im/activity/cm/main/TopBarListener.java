/*
 * Action bar handler: the title opens topic publishing, the left button closes the screen, and a
 * double tap on the right jumps to the top.
 */
package com.zalmevia.im.activity.cm.main;

import com.zalmevia.im.activity.cm.publish.CmPublishTopicEntryActivity;
import com.zalmevia.im.view.ActionBar;

final class TopBarListener implements ActionBar.ActionBarListener {
	final CmMainActivity activity;
	private long lastTapTime;
	
	TopBarListener(CmMainActivity activity) {
		this.activity = activity;
		this.lastTapTime = 0;
	}
	
	@Override
	public final void onTitleClick() {
		CmPublishTopicEntryActivity.start(activity, activity.classId);
	}

	@Override
	public final void onLeftClick() {
		activity.finish();
	}

	@Override
	public final void onRightClick() {
		long time = System.currentTimeMillis();
		// Two taps under 500 ms apart count, e.g. at 1000 and 1300 ms; resetting to 0 keeps a
		// third tap from counting again.
		if (time - lastTapTime < 500) {
			activity.listView.setSelection(0);
			lastTapTime = 0;
		} else {
			lastTapTime = time;
		}
	}
}
