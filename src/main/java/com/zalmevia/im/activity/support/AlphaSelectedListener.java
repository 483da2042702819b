/*
 * Scrolls the fragment's list to the first index item whose alpha matches the selected letter,
 * offset by the header count.
 */
package com.zalmevia.im.activity.support;

import java.util.List;

final class AlphaSelectedListener implements IndexFragment.IndexAlphaView.OnAlphaSelectedListener {
	final IndexFragment fragment;
	final List items;

	AlphaSelectedListener(IndexFragment indexFragment, List items) {
		this.fragment = indexFragment;
		this.items = items;
	}

	@Override
	public void onAlphaSelected(String alpha) {
		int position = -1;
		for (int i = 0; i < fragment.indexItems.size(); i++) {
			if (fragment.indexItems.get(i).getAlpha().equals(alpha)) {
				position = i;
				break;
			}
		}
		if (position != -1) {
			// Headers come before the items, so 2 headers and a match at index 3 select row 5.
			int headerViewSize = items != null ? items.size() : 0;
			fragment.listView.setSelection(position + headerViewSize);
		}
	}
};
