/*
 * Starts TopicManager list loads for pull-to-refresh and load-more, handing the results to
 * RefreshCallback or LoadMoreCallback.
 */
package com.zalmevia.im.activity.cm.main;

import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.callback.Receiver;
import com.zalmevia.im.view.XListView;

final class PullRefreshListener implements XListView.OnRefreshListener {
	final CmMainActivity activity;
	
	PullRefreshListener(CmMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRefresh() {
		Receiver callback = new RefreshCallback(this);
		
		// A null cursor asks for the first page.
		TopicManager.getInstance(activity).loadTopicList(TopicManager.ListType.MAIN, activity.classId, null, callback);
	}

	@Override
	public final void onLoadMore() {
        // With no cursor no request is made, and the footer is stopped right away.
        if (activity.nextCursor != null) {
        	TopicManager.getInstance(activity).loadTopicList(TopicManager.ListType.MAIN, activity.classId, activity.nextCursor, new LoadMoreCallback(this));
        } else {
        	activity.listView.stopLoadMore();
        }
	}
}
