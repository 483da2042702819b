/*
 * Receives the first page after a pull-to-refresh and replaces the list with it.
 */
package com.zalmevia.im.activity.cm.main;

import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.callback.Receiver;

import java.util.LinkedHashSet;
import java.util.List;

final class RefreshCallback implements Receiver {
	final PullRefreshListener parent;
	
	RefreshCallback(PullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void receive(Object data) {
		// Expects a Pair of topic list and cursor. An empty or null list keeps the old items. The
		// cursor is reset from this reply, so load-more continues from here, and the header
		// spinner stops.
		Pair<List<Triple<Message2, LinkedHashSet<String>, List<Comment>>>, Object> resultInfo = (Pair<List<Triple<Message2, LinkedHashSet<String>, List<Comment>>>, Object>)data;
		parent.activity.appendTopics(resultInfo.first, true);
		parent.activity.nextCursor = resultInfo.second;
		parent.activity.listView.stopRefresh();
	}
}
