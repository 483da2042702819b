/*
 * Orders index items by the fragment's current compareMode through compareItems, so changing
 * compareMode changes later sorts.
 */
package com.zalmevia.im.activity.support;

import java.util.Comparator;

final class IndexItemComparator implements Comparator {
	final IndexFragment fragment;

	IndexItemComparator(IndexFragment indexFragment) {
		this.fragment = indexFragment;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Both arguments must be IndexItem, or the cast throws.
		IndexFragment.IndexItem lhsIndexItem = (IndexFragment.IndexItem) lhs;
		IndexFragment.IndexItem rhsIndexItem = (IndexFragment.IndexItem) rhs;
		return fragment.compareItems(fragment.compareMode, lhsIndexItem, rhsIndexItem);
	}
}
