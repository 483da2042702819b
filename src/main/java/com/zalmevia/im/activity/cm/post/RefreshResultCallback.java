/*
 * Receives the first page after a refresh as a Pair of posts and next-page cursor. The posts
 * replace the list unless the page is empty, the cursor overwrites any left from earlier paging,
 * and the refresh header stops.
 */
package com.zalmevia.im.activity.cm.post;

import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.callback.Receiver;

import java.util.LinkedHashSet;
import java.util.List;

final class RefreshResultCallback implements Receiver {

	final PullRefreshListener owner;

	RefreshResultCallback(PullRefreshListener owner) {
		this.owner = owner;
	}

	@Override
	public final void receive(Object data) {
		Pair<List<Triple<Message2, LinkedHashSet<String>, List<Comment>>>, Object> result = (Pair<List<Triple<Message2, LinkedHashSet<String>, List<Comment>>>, Object>)data;

		owner.activity.addItems(result.first, true);
		owner.activity.nextPageCursor = result.second;

		owner.activity.listView.stopRefresh();
	}

}
