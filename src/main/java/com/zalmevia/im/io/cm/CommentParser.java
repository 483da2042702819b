/*
 * Turns a JSON array of comment events into Comment objects for one topic. The static
 * parseComments keeps only entries whose msgType is "text" and returns them in array order. Each
 * comment's text comes from a second JSON document stored as a string in "content".
 */
package com.zalmevia.im.io.cm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.MessageCategory;

import java.util.LinkedList;
import java.util.List;

final class CommentParser {
	final TopicManager callback;
	CommentParser(TopicManager callback) {
		this.callback = callback;
	}
	static List<Comment> parseComments(String topicId,
			JSONArray array) {
		List<Comment> results = new LinkedList<Comment>();
		if (array != null) {
			// Each element is cast to JSONObject; an element of any other type throws
			// ClassCastException, which this method does not catch.
			for (JSONObject json : (Iterable<JSONObject>) (Iterable) array) {
				String id = json.getString("id");
				String evType = json.getString("evType");
				// Only evType "RECMT" sets like to true; any other value, or a missing one, gives
				// false.
				boolean like = "RECMT".equals(evType);
				String senderId = json.getString("fromUserId");
				String targetId = json.getString("toUserId");
				Comment.PayloadType payloadType = Comment.PayloadType.UNKNOWN;
				String msgType = json.getString
						("msgType");
				if ("text".equals(msgType)) {
					payloadType = Comment.PayloadType.TEXT;
				}
				if (payloadType != Comment.PayloadType.UNKNOWN) {
					Comment.TextPayload payload = null;
					// "content" holds JSON as a string, so it is parsed a second time; a missing
					// "text" becomes an empty string.
					JSONObject j2 = JSON.parseObject(
							json.getString("content"));
					switch(payloadType) {
					case TEXT:
						String content = j2.getString("text");
						if (content == null) {
							content = "";
						}
						payload = new Comment.TextPayload(content);
						break;
					}
					// getLongValue gives 0 when "ct" is missing.
					long timestamp = json.getLongValue("ct");
					Comment comment = new Comment(
							MessageCategory.MAIN, topicId,
							id, payloadType, payload, like, senderId, targetId,
							timestamp);
					results.add(comment);
				}
			}
		}
		// A null array gives an empty list.
		return results;
	}

}
