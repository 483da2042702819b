/*
 * Orders comments by ascending timestamp, earliest first, returning only the sign of the long
 * difference so a large gap is not truncated to int.
 */
package com.zalmevia.im.io.cm;

import com.zalmevia.im.io.cm.message.Comment;

import java.util.Comparator;

final class CommentTimeComparator implements Comparator<Comment> {
	final TopicManager callback;
	CommentTimeComparator(TopicManager callback) {
		this.callback = callback;
	}
	@Override
	public final int compare(Comment lhs, Comment rhs) {
		long diff = lhs.timestamp - rhs.timestamp;
		return diff < 0 ? -1 : diff > 0 ? 1 : 0;
	}

}
