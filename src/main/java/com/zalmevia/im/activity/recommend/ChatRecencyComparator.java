/*
 * Sorts ClassInfo entries so the class with the largest value in lastChatTimes comes first.
 * RecentLoadTask fills that map from session sequence numbers, keyed by session id.
 */
package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.io.contacts.model.ClassInfo;

import java.util.Comparator;
import java.util.Map;

final class ChatRecencyComparator implements Comparator {
	final RecentLoadTask owner;
	final Map lastChatTimes;

	ChatRecencyComparator(RecentLoadTask owner, Map lastChatTimes) {
		this.owner = owner;
		this.lastChatTimes = lastChatTimes;
	}

	@Override
	public final int compare(Object a, Object b) {
		final ClassInfo classInfo0 = (ClassInfo) a;
		final ClassInfo classInfo1 = (ClassInfo) b;
		final String sessionId0 = classInfo0.getId();
		final String sessionId1 = classInfo1.getId();
		// A class with no entry in the map counts as 0, so it sorts after any class with a
		// positive value; for example, values 5, missing and 9 sort as 9, 5, missing.
		Long val0 = (Long) lastChatTimes.get(sessionId0);
		if (val0 == null) {
			val0 = 0L;
		}
		Long val1 = (Long) lastChatTimes.get(sessionId1);
		if (val1 == null) {
			val1 = 0L;
		}
		return val0 > val1 ? -1 : val0 < val1 ? 1 : 0;
	}
}
