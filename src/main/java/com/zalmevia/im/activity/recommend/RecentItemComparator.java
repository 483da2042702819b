/*
 * Sorts RecommendItem entries by their time field so the largest value comes first; equal times
 * compare as 0.
 */
package com.zalmevia.im.activity.recommend;

import java.util.Comparator;

final class RecentItemComparator implements Comparator {
	final RecommendFragment fragment;

	RecentItemComparator(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int compare(Object a, Object b) {
		final RecommendItem recentItem0 = (RecommendItem) a;
		final RecommendItem recentItem1 = (RecommendItem) b;
		return recentItem0.time > recentItem1.time ? -1 : recentItem0.time == recentItem1.time ? 0 : 1;
	}
}
