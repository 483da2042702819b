/*
 * Forwards a tap on a topic's avatar to the shared TopicActionListener as a HEAD_USR_AVATAR
 * action, passing along the tag fixed at construction so the receiver can tell which item was
 * tapped.
 */
package com.zalmevia.im.activity.cm.layout;

import static com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction.HEAD_USR_AVATAR;

import android.view.View;

import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;

final class AvatarClickListener implements View.OnClickListener {

	final TopicActionListener listener;
	final Object tag;

	AvatarClickListener(TopicActionListener listener, Object tag) {
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public final void onClick(View v) {
		// With a null listener the click does nothing.
		if (listener != null)
			listener.onAction(HEAD_USR_AVATAR, tag);
	}
}
