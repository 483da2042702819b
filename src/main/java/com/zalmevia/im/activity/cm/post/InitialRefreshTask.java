/*
 * Posted from onCreate with a 100 ms delay to start the list refresh in code.
 */
package com.zalmevia.im.activity.cm.post;

final class InitialRefreshTask implements Runnable {

	final CmPostActivity activity;

	InitialRefreshTask(CmPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.listView.startRefresh();
	}

}
