/*
 * Forwards a tap on a topic's delete control as a HEAD_DELETE action, carrying the tag given at
 * construction. With a null listener the tap does nothing.
 */
package com.zalmevia.im.activity.cm.layout;

import static com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction.HEAD_DELETE;

import android.view.View;

import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;

final class DeleteClickListener implements View.OnClickListener {

	final TopicActionListener listener;
	final Object tag;

	DeleteClickListener(TopicActionListener listener, Object tag) {
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public final void onClick(View v) {
		if (listener != null)
			listener.onAction(HEAD_DELETE, tag);
	}
}
