/*
 * Receives one further page of posts as a Pair of the post list and the next cursor. The posts are
 * appended without clearing, the new cursor replaces the old one, and the load-more footer stops.
 */
package com.zalmevia.im.activity.cm.post;

import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.callback.Receiver;

import java.util.LinkedHashSet;
import java.util.List;

final class LoadMoreResultCallback implements Receiver {

	final PullRefreshListener owner;

	LoadMoreResultCallback(PullRefreshListener owner) {
		this.owner = owner;
	}

	@Override
	public final void receive(Object data) {
		Pair<List<Triple<Message2, LinkedHashSet<String>, List<Comment>>>, Object> result = (Pair<List<Triple<Message2, LinkedHashSet<String>, List<Comment>>>, Object>)data;

		owner.activity.addItems(result.first, false);
		// A null cursor makes every later load-more stop at once without sending a request.
		owner.activity.nextPageCursor = result.second;

		owner.activity.listView.stopLoadMore();
	}

}
