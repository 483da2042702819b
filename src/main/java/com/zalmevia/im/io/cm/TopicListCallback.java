/*
 * Handles a topic-list reply and fills the shared result pair. Inside one database transaction it
 * purges every topic listed under "ids", then parses each entry of "tps" into a map keyed by the
 * message's senderId. For each parsed topic it records that topic's senderId and createdAt in
 * result.second, so the last parsed entry is what remains. When source is null it also adds local
 * PUBLISH_TOPIC drafts belonging to authorId that the reply lacks. Each topic then goes through
 * applyTopicActions, is appended to result.first, and the list is sorted newest first. The
 * receiver gets the result on every path.
 */
package com.zalmevia.im.io.cm;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.MessageCategory;
import com.zalmevia.im.io.cm.message.Operation;
import com.zalmevia.im.io.cm.sqlite.CmTopicCommentSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicDraftSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicLikeSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicMessageSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicSQLite;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.callback.Receiver;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class TopicListCallback implements
		TopicManager.Callback {
	final TopicManager owner;
	/**
	 * result.first is the list that receives topics; result.second is created here as a Pair of
	 * String and Long when it is still null.
	 */
	final Pair<List<
		Triple<Message2, LinkedHashSet<String>, List<Comment>>>,
		Object> result;
	/**
	 * Only when this is null are locally published drafts merged into the reply.
	 */
	final Object source;
	final String authorId;
	final Receiver<Pair<List<
		Triple<Message2, LinkedHashSet<String>, List<Comment>>>,
		Object>> callback;

	TopicListCallback(TopicManager owner,
			Pair<List<Triple<Message2, LinkedHashSet<String>,
			List<Comment>>>, Object> result,
			Object source, String authorId, Receiver<Pair<List<
				Triple<Message2, LinkedHashSet<String>, List<Comment>>>,
				Object>> callback) {
		this.owner = owner;
		this.result = result;
		this.source = source;
		this.authorId = authorId;
		this.callback = callback;
	}

	@Override
	public final void onError(int code, String msg) {
		Log.e(TopicManager.class.getName(),
				String.format("code %d msg %s", code, msg));
		if (this.callback != null)
			this.callback.receive(this.result);
	}

	@Override
	public final void onSuccess(Object msg) {
		try {
			// The deletions and lookups share one transaction. If anything throws,
			// setTransactionSuccessful is skipped and endTransaction rolls the deletions back.
			PrivateDatabaseManager.getInstance().getDatabase().beginTransaction();

			JSONObject json = (JSONObject) msg;
			Map<String, Triple<Message2, LinkedHashSet<String>, List<Comment>>> mapped = new HashMap<String, Triple<Message2, LinkedHashSet<String>, List<Comment>>>();
			{
				JSONArray ad = json.getJSONArray("ids");
				if (ad != null) {
					// Each listed id loses its topic row, likes and comments, and its messages are
					// marked invalid.
					for (String id : (Iterable<String>) (Iterable) ad) {
						PrivateDatabaseManager.getInstance().getTable(
								CmTopicSQLite.class).deleteById(
								MessageCategory.MAIN, id);
						PrivateDatabaseManager.getInstance().getTable(
								CmTopicLikeSQLite.class).deleteByTopic(id);
						PrivateDatabaseManager.getInstance().getTable(
								CmTopicCommentSQLite.class).deleteByTopic(
								MessageCategory.MAIN, id);
						PrivateDatabaseManager.getInstance().getTable(
								CmTopicMessageSQLite.class).markInvalid(id);
					}
				}
			}

			JSONArray ja = json.getJSONArray("tps");
			if (ja != null) {
				for (Object o : ja) {
					JSONObject t = (JSONObject) o;
					Triple<Message2, LinkedHashSet<String>,
					List<Comment>> origin = owner.parseTopic(
							t);
					if (origin == null || origin.first == null
							|| origin.second == null) {
						// A topic that fails to parse is skipped instead of failing the whole
						// batch.
						continue;
					}
					// Two entries with the same senderId keep only the later one.
					mapped.put(origin.first.senderId, origin);
					// After the loop, result.second holds the values of the last valid entry in
					// array order. If no entry is valid, it keeps whatever it held before.
					if (result.second == null) {
						result.second = new Pair<String, Long>();
					}
					((Pair<String, Long>) result.second).first = origin.first.senderId;
					((Pair<String, Long>) result.second).second = origin.first.createdAt;
				}
			}

			if (this.source == null) {
for (Operation temp : PrivateDatabaseManager.getInstance().getTable(
		CmTopicDraftSQLite.class).listByActionType(
				Operation.OperationType.PUBLISH_TOPIC)) {
	// A draft whose key already came back from the server is not added again, so the server copy
	// is used.
	if (mapped.get(temp.key) == null) {
		Message2 message = PrivateDatabaseManager.getInstance().getTable(
					CmTopicSQLite.class).findMessage(
				MessageCategory.MAIN, temp.key);
		// Drafts without a stored message, or whose groupId is not authorId, are left out.
		if (message == null || !message.groupId.equals(
				this.authorId)) {
			continue;
		}
// Likes and comments for a draft come from the local tables, since the server did not return them.
LinkedHashSet<String> idSet = PrivateDatabaseManager.getInstance().getTable(
		CmTopicLikeSQLite.class).listLikes(message.senderId);
List<Comment> comments = PrivateDatabaseManager.getInstance().getTable(
		CmTopicCommentSQLite.class).listComments(
				MessageCategory.MAIN, message.senderId);
		Triple<Message2, LinkedHashSet<String>, List<Comment>>
		triple = new Triple<Message2, LinkedHashSet<String>,
				List<Comment>>(message, idSet, comments);
		mapped.put(triple.first.senderId, triple);
	}
}
			}

Map<String, List<Operation>> markedOperations = PrivateDatabaseManager.getInstance().
getTable(CmTopicDraftSQLite.class).groupByTopic();

			for (String id : mapped.keySet()) {
Triple<Message2, LinkedHashSet<String>, List<Comment>>
origin = mapped.get(id);
Triple<Message2, LinkedHashSet<String>, List<Comment>>
newMessage = this.owner.applyTopicActions(origin, markedOperations);
				// A null from applyTopicActions drops that topic from the result.
				if (newMessage != null) {
					this.result.first.add(newMessage);
				}
			}
			// HashMap iteration order is arbitrary, so this sort sets the final order.
			Collections.sort(this.result.first, new TopicTimeComparator(this));

			PrivateDatabaseManager.getInstance().getDatabase().setTransactionSuccessful();
		} catch (Exception e) {
			// Topics already appended before the exception stay in result.first and are still
			// delivered below.
			Log.e(TopicManager.class.getName(),
					e.getMessage(), e);
		} finally {
			PrivateDatabaseManager.getInstance().getDatabase().endTransaction();
		}

		// Runs after the transaction has ended, whether or not it was committed.
		if (this.callback != null)
			this.callback.receive(this.result);
	}

	@Override
	public final void onException(Throwable t) {
		Log.e(TopicManager.class.getName(),
				t.getMessage(), t);
		if (this.callback != null)
			this.callback.receive(this.result);
	}

}
