/*
 * Forwards a tap on a topic's like control as a TOPIC_LIKE action, carrying the tag given at
 * construction. With a null listener the tap does nothing.
 */
package com.zalmevia.im.activity.cm.layout;

import static com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction.TOPIC_LIKE;

import android.view.View;

import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;

final class LikeClickListener implements View.OnClickListener {

	final TopicActionListener listener;
	final Object tag;

	LikeClickListener(TopicActionListener listener, Object tag) {
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public final void onClick(View v) {
		if (listener != null)
			listener.onAction(TOPIC_LIKE, tag);
	}
}
