package com.zalmevia.im.activity.cm.layout;

import static com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction.LC_LIKE_USR;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;

/**
 * Marks one liker's name inside text as clickable. A tap sends LC_LIKE_USR with the stored tag and
 * userName to the listener, if one is set.
 */
final class LikeUserSpan extends ClickableSpan {

	final TopicActionListener listener;
	final Object tag;
	final String userName;

	LikeUserSpan(TopicActionListener listener, Object tag, String userName) {
		this.listener = listener;
		this.tag = tag;
		this.userName = userName;
	}

	@Override
	public final void onClick(View widget) {
		if (listener != null)
			listener.onAction(LC_LIKE_USR, tag, userName);
	}

	/**
	 * This empty override stops ClickableSpan from applying its default link color and underline,
	 * so liker names draw with the TextView's own paint.
	 */
	@Override
	public final void updateDrawState(TextPaint ds) {
	}
}
