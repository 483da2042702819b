/*
 * Handles a tap on a whole comment line by sending LC_COMMENT_TEXT with the adapter's callbackTag,
 * the comment's targetId and the bottom edge of the text view in window coordinates.
 */
package com.zalmevia.im.activity.cm.layout;

import static com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction.LC_COMMENT_TEXT;

import android.view.View;
import android.widget.TextView;

import com.zalmevia.im.io.cm.message.Comment;

final class CommentTextClickListener implements View.OnClickListener {

	final CommentListAdapter owner;
	final TextView textView;
	final Comment comment;

	CommentTextClickListener(CommentListAdapter owner, TextView textView, Comment comment) {
		this.owner = owner;
		this.textView = textView;
		this.comment = comment;
	}

	@Override
	public final void onClick(View v) {
		if (owner.listener != null) {
			int[] locations = new int[2];
			textView.getLocationInWindow(locations);
			// Example: a top edge at window Y 400 with height 50 gives a bottom of 450.
			final int bottom = locations[1] + textView.getHeight();
			owner.listener.onAction(LC_COMMENT_TEXT, owner.callbackTag, comment.targetId, bottom);
		}
	}
}
