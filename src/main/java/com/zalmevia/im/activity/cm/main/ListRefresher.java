/*
 * Runnable that starts a refresh of the activity's list view when it runs.
 */
package com.zalmevia.im.activity.cm.main;

final class ListRefresher implements Runnable {
	final CmMainActivity activity;

	ListRefresher(final CmMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.listView.startRefresh();
	}
}
