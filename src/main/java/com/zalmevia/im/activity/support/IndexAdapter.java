/*
 * Adapter that hands count, view types and row views to the fragment and reads items directly from
 * its indexItems list.
 */
package com.zalmevia.im.activity.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class IndexAdapter extends BaseAdapter {
	final IndexFragment fragment;

	IndexAdapter(IndexFragment indexFragment) {
		this.fragment = indexFragment;
	}

	@Override
	public int getCount() {
		// The count comes from the fragment rather than indexItems.size(), so the two must agree
		// for getItem to stay in range.
		return fragment.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return fragment.indexItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports the same type because position is not passed on.
		return fragment.getListItemViewType();
	}

	@Override
	public int getViewTypeCount() {
		return fragment.getListViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = fragment.getListItemView(position, convertView);
		return view;
	}
};
