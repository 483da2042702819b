/*
 * Handles the reply for a single topic's detail. On success it parses the JSON with the owner's
 * parseTopic, overlays pending local operations read from the draft table using applyTopicActions,
 * and passes the resulting triple to the callback. Error code 70101 marks the topic invalid in the
 * message table and reports success with null. Any other error, an exception, or a parse failure
 * reports failure with null.
 */
package com.zalmevia.im.io.cm;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.Operation;
import com.zalmevia.im.io.cm.sqlite.CmTopicDraftSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicMessageSQLite;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.callback.Callback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class TopicDetailCallback implements
		TopicManager.Callback {
	final TopicManager owner;
	final Callback callback;
	final String topicId;

	TopicDetailCallback(TopicManager owner,
			Callback callback, String topicId) {
		this.owner = owner;
		this.callback = callback;
		this.topicId = topicId;
	}

	@Override
	public final void onError(int code, String msg) {
		Log.e(TopicManager.class.getName(),
				String.format("code %d msg %s", code, msg));
		// 70101 is not treated as a failure: callers receive onSuccess with a null payload and
		// must handle it.
		if (code == 70101) {
			PrivateDatabaseManager.getInstance().
			getTable(CmTopicMessageSQLite.class).
			markInvalid(topicId);
			if (this.callback != null)
				this.callback.onSuccess(null);
		} else {
			if (this.callback != null)
				this.callback.onFailure(null);
		}
	}

	@Override
	public final void onSuccess(Object msg) {
		try {
			JSONObject json = (JSONObject) msg;
			Triple<Message2, LinkedHashSet<String>,
			List<Comment>> origin = this.owner.parseTopic(
					json);
			// A missing message or id set counts as a parse failure; the exception below is caught
			// and reported through onFailure.
			if (origin == null || origin.first == null
					|| origin.second == null) {
				throw new RuntimeException(
						"CANNOT PARSE THE TOPIC");
			}
			// Parsing runs even when there is no callback, but the draft lookup and action overlay
			// are skipped.
			if (this.callback != null) {
// Pending operations are read at the time the reply arrives, so local edits made after the request
// was sent are included.
Map<String, List<Operation>> markedOperations = PrivateDatabaseManager.getInstance().
getTable(CmTopicDraftSQLite.class).groupByTopic();
Triple<Message2, LinkedHashSet<String>, List<Comment>>
newMessage = this.owner.applyTopicActions(origin, markedOperations);
				this.callback.onSuccess(newMessage);
			}
		} catch (Exception e) {
			Log.e(TopicManager.class.getName(),
					e.getMessage(), e);
			if (this.callback != null)
				this.callback.onFailure(null);
		}
	}

	@Override
	public final void onException(Throwable t) {
		Log.e(TopicManager.class.getName(),
				t.getMessage(), t);
		if (this.callback != null)
			this.callback.onFailure(null);
	}

}
