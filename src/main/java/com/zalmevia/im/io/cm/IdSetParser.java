/*
 * Copies a JSON array of strings into an insertion-ordered set, dropping repeats; a null array
 * gives an empty set, and a non-string element throws ClassCastException.
 */
package com.zalmevia.im.io.cm;

import com.alibaba.fastjson.JSONArray;

import java.util.LinkedHashSet;

final class IdSetParser {
	final TopicManager callback;
	IdSetParser(TopicManager callback) {
		this.callback = callback;
	}
	static LinkedHashSet<String> parseIdSet(
			JSONArray array) {
		LinkedHashSet<String> idSet = new LinkedHashSet<String>();
		if (array != null) {
			for (String s : (Iterable<String>) (Iterable) array) {
				idSet.add(s);
			}
		}
		return idSet;
	}

}
