/*
 * Adapts the activity's items list to the post list view, with one view type for each ContentType
 * so that a recycled row matches its post's layout. Creating and binding rows is left to
 * TopicItemViews, which gets the post, its likers, its comments and the shared action listener.
 */
package com.zalmevia.im.activity.cm.post;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmevia.im.activity.cm.layout.TopicItemViews;
import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;
import com.zalmevia.im.io.cm.message.Message2.ContentType;

final class PostListAdapter extends BaseAdapter {

	final CmPostActivity activity;

	PostListAdapter(CmPostActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opaque state returned by each bindItemView call and passed into the next one, shared across
	 * all rows.
	 */
	Object viewCache = null;
	TopicActionListener itemActionListener = new PostItemActionListener(this);

	@Override
	public final int getCount() {
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final int getViewTypeCount() {
		return ContentType.values().length;
	}

	@Override
	public final int getItemViewType(int position) {
		// Android requires view types from 0 to getViewTypeCount minus 1, so each ContentType code
		// must lie in that range.
		return activity.items.get(position).first.contentType.getCode();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = TopicItemViews.createItemView(activity, activity.items.get(position).first.contentType);
		}

		// position == 0 flags the first row.
		viewCache = TopicItemViews.bindItemView(activity, convertView, position == 0, true, activity.items.get(position).first, activity.items.get(position).second, activity.items.get(position).third, itemActionListener, position, viewCache);

		return convertView;
	}
}
