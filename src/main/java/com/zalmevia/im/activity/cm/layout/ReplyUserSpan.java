package com.zalmevia.im.activity.cm.layout;

import static com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction.LC_COMMENT_RECV_USR;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalmevia.im.io.cm.message.Comment;

/**
 * Clickable span over a comment's reply-target name. A tap sends LC_COMMENT_RECV_USR with the
 * owning adapter's callbackTag and the comment's summary, which is the id the adapter resolved
 * into that name.
 */
final class ReplyUserSpan extends ClickableSpan {

	final CommentListAdapter owner;
	final Comment comment;

	ReplyUserSpan(CommentListAdapter owner, Comment comment) {
		this.owner = owner;
		this.comment = comment;
	}

	@Override
	public final void onClick(View widget) {
		if (owner.listener != null)
			owner.listener.onAction(LC_COMMENT_RECV_USR, owner.callbackTag, comment.summary);
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		// A fixed link color with no underline, matching SendUserSpan so both names in a reply
		// look alike.
		ds.setColor(Color.parseColor("#4AB4FF"));
		ds.setUnderlineText(false);
	}
}
