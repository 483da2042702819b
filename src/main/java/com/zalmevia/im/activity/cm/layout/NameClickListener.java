/*
 * Forwards a tap on a topic author's name as a HEAD_USR_NAME action, carrying the tag given at
 * construction. With a null listener the tap does nothing.
 */
package com.zalmevia.im.activity.cm.layout;

import static com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction.HEAD_USR_NAME;

import android.view.View;

import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;

final class NameClickListener implements View.OnClickListener {

	final TopicActionListener listener;
	final Object tag;

	NameClickListener(TopicActionListener listener, Object tag) {
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public final void onClick(View v) {
		if (listener != null)
			listener.onAction(HEAD_USR_NAME, tag);
	}
}
