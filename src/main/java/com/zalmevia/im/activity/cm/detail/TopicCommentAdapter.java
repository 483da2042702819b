/*
 * Presents the activity's topics list to the ListView, building each row through TopicItemViews
 * for the topic's content type and routing every row's taps to one shared ItemEventHandler.
 */
package com.zalmevia.im.activity.cm.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmevia.im.activity.cm.layout.TopicItemViews;
import com.zalmevia.im.io.cm.message.Message2;

final class TopicCommentAdapter extends BaseAdapter {

    final CmDetailActivity activity;
    TopicItemViews.TopicActionListener itemListener = new ItemEventHandler(this);

    TopicCommentAdapter(CmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.topics.size();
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
        // One view type per ContentType, so getCode must stay between 0 and this count minus one
        // for recycling to work.
        return Message2.ContentType.values().length;
    }

    @Override
    public final int getItemViewType(int position) {
        return activity.topics.get(position).first.contentType.getCode();
    }

    /**
     * The holder returned by the previous bindItemView call is passed into the next one and shared
     * by all rows.
     */
    Object cachedHolder = null;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The list hands back a recycled view only for the same view type, so a reused view
        // already fits this row's content type.
        if(convertView == null) {
            view = TopicItemViews.createItemView(activity, activity.topics.get(position).first.contentType);
        }
        // position is passed as the tag that ItemEventHandler later reads to find the topic.
        cachedHolder = TopicItemViews.bindItemView(activity, view, false, false, activity.topics.get(position).first,
                activity.topics.get(position).second, activity.topics.get(position).third, itemListener, position, cachedHolder);

        return view;
    }

}
