/*
 * Handles a reply listing a topic's content items and collects image URLs into the caller's list.
 * On success it appends the url of each "image" entry and caches the list in the owner's
 * briefCache under the topic id. On error, exception or parse failure it logs the problem. On
 * every path the receiver still gets the list, unchanged or partly filled, so the caller always
 * gets an answer.
 */
package com.zalmevia.im.io.cm;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Receiver;

import java.util.List;

final class ContentImageCallback implements
		TopicManager.Callback {
	final TopicManager owner;
	final List<String> urls;
	final String topicId;
	final Receiver<List<String>> callback;

	ContentImageCallback(TopicManager owner,
			List<String> urls, String topicId,
			Receiver<List<String>> callback) {
		this.owner = owner;
		this.urls = urls;
		this.topicId = topicId;
		this.callback = callback;
	}

	@Override
	public final void onError(int code, String msg) {
		Log.e(TopicManager.class.getName(),
				String.format("code %d msg %s", code, msg));

		if (this.callback != null)
			this.callback.receive(this.urls);
	}

	@Override
	public final void onSuccess(Object msg) {
		try {
			// The reply must be a JSONArray; any other type throws here, is caught below, and
			// skips the cache update.
			JSONArray ja = (JSONArray) msg;

			if (ja != null) {
				for (JSONObject json : (Iterable<JSONObject>) (Iterable) ja) {
					String type = json.getString("type");
					if ("image".equals(type)) {
						this.urls.add(json.getString("url"));
					}
				}
			}

			// Reached only when every entry was read without an exception.
			this.owner.briefCache.put(this.topicId,
					this.urls);
		} catch (Exception e) {
			Log.e(TopicManager.class.getName(),
					e.getMessage(), e);
		}

		if (this.callback != null)
			this.callback.receive(this.urls);
	}

	@Override
	public final void onException(
			Throwable t) {
		Log.e(TopicManager.class.getName(),
				t.getMessage(), t);
		if (this.callback != null)
			this.callback.receive(this.urls);
	}

}
