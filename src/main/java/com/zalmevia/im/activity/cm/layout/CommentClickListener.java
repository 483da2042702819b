/*
 * Reports a comment-button tap as a TOPIC_COMMENT action, along with the window Y coordinate of a
 * child of the view captured at construction, so the receiver learns where that child sits on
 * screen.
 */
package com.zalmevia.im.activity.cm.layout;

import static com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction.TOPIC_COMMENT;

import android.view.View;

import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;
import com.zalmevia.im.util.ViewCache;

final class CommentClickListener implements View.OnClickListener {

	final TopicActionListener listener;
	final View view;
	final Object tag;

	CommentClickListener(TopicActionListener listener, View view, Object tag) {
		this.listener = listener;
		this.view = view;
		this.tag = tag;
	}

	@Override
	public final void onClick(View v) {
		if (listener != null) {
			int[] locations = new int[2];
			// The child with id 5000 is looked up in the captured view, not in the clicked view v.
			// locations[1] is then its top edge in window coordinates.
			View linearSub = ViewCache.findViewCached(view, 5000);
			linearSub.getLocationInWindow(locations);
			int locationY = locations[1];
			listener.onAction(TOPIC_COMMENT, tag, locationY);
		}
	}
}
