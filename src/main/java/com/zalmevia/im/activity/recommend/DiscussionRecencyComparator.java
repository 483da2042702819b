/*
 * Sorts Discussion entries so the largest value in lastActiveTimes comes first. RecentLoadTask
 * fills the map from DIS session sequence numbers keyed by discussion id, and a missing entry
 * counts as 0.
 */
package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.io.contacts.model.Discussion;

import java.util.Comparator;
import java.util.Map;

final class DiscussionRecencyComparator implements Comparator {
	final RecentLoadTask owner;
	final Map lastActiveTimes;

	DiscussionRecencyComparator(RecentLoadTask owner, Map lastActiveTimes) {
		this.owner = owner;
		this.lastActiveTimes = lastActiveTimes;
	}

	@Override
	public final int compare(Object a, Object b) {
		final Discussion discussion0 = (Discussion) a;
		final Discussion discussion1 = (Discussion) b;
		final String sessionId0 = discussion0.getId();
		final String sessionId1 = discussion1.getId();
		final Long val0Not = (Long) lastActiveTimes.get(sessionId0);
		Long val0 = val0Not == null ? 0 : val0Not;
		final Long val1Not = (Long) lastActiveTimes.get(sessionId1);
		Long val1 = val1Not == null ? 0 : val1Not;
		// Comparing with > and < instead of returning val1 - val0 avoids cutting a long difference
		// down to an int, which could flip the sign for large values.
		return val0 > val1 ? -1 : val0 < val1 ? 1 : 0;
	}
}
