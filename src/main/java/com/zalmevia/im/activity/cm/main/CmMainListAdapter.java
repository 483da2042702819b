/*
 * Feeds the activity's topicItems list to a list view, one row per topic triple. Each row's view
 * type is its message's content type, so a recycled convertView already has the layout for that
 * type and is only rebound. All rows share one ItemActionHandler, which looks the row up again by
 * position when it is tapped.
 */
package com.zalmevia.im.activity.cm.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmevia.im.activity.cm.layout.TopicItemViews;
import com.zalmevia.im.io.cm.message.Message2;

final class CmMainListAdapter extends BaseAdapter {
	final CmMainActivity activity;
	/**
	 * Holds the object returned by the last bindItemView call and hands it into the next call, so
	 * one value is shared across all rows.
	 */
	Object recycledHolder = null;
	TopicItemViews.TopicActionListener actionHandler;
	CmMainListAdapter(final CmMainActivity activity) {
		this.activity = activity;
		this.actionHandler = new ItemActionHandler(this);
	}

	@Override
	public final int getCount() {
		return this.activity.topicItems.size();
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
	public final int getItemViewType(int position) {
		// Android expects this code to lie between 0 and getViewTypeCount() minus 1.
		return this.activity.topicItems.get(position).first.contentType
				.getCode();
	}

	@Override
	public final int getViewTypeCount() {
		return Message2.ContentType.values().length;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = TopicItemViews.createItemView(this.activity,
					this.activity.topicItems.get(position).first.contentType);
		}
		recycledHolder = TopicItemViews.bindItemView(this.activity, view,
				position == 0, true,
				this.activity.topicItems.get(position).first,
				this.activity.topicItems.get(position).second,
				this.activity.topicItems.get(position).third,
				this.actionHandler, position, recycledHolder);
		return view;
	}
}
