/*
 * Starts post list loads for the activity's class. A refresh asks TopicManager for the first page
 * with a null cursor, and load-more asks for the page after nextPageCursor. Results arrive in
 * RefreshResultCallback or LoadMoreResultCallback.
 */
package com.zalmevia.im.activity.cm.post;

import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.view.XListView;

final class PullRefreshListener implements XListView.OnRefreshListener {

	final CmPostActivity activity;

	PullRefreshListener(CmPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		// load posts in current class
		TopicManager.getInstance(activity).loadTopicList(TopicManager.ListType.POST, activity.clsId, null, new RefreshResultCallback(this));
	}

	@Override
	public final void onLoadMore() {
		// A null cursor means there are no more pages, so the footer is stopped at once.
		if(activity.nextPageCursor != null) {
			// load next page of posts in current class
			TopicManager.getInstance(activity).loadTopicList(TopicManager.ListType.POST, activity.clsId, activity.nextPageCursor, new LoadMoreResultCallback(this));
		} else {
			activity.listView.stopLoadMore();
		}
	}

}
