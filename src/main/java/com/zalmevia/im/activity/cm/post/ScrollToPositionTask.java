/*
 * Scrolls the list by the target y minus the input panel's window y over 100 ms; a target of 1200
 * with the panel top at 900 scrolls by 300 pixels, bringing that point to the panel's top.
 */
package com.zalmevia.im.activity.cm.post;

final class ScrollToPositionTask implements Runnable {

	final CmPostActivity activity;
	final int position;

	ScrollToPositionTask(CmPostActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		int[] position = new int[2];
		activity.inputPanel.getLocationInWindow(position);

		activity.listView.smoothScrollBy(this.position - position[1], 100);
	}

}
