/*
 * Orders topic triples by their message's createdAt, newest first. For createdAt values of 200 and
 * 100 the difference is 100, so it returns -1 and the 200 topic sorts ahead; returning only the
 * sign avoids int truncation.
 */
package com.zalmevia.im.io.cm;

import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.util.Triple;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

final class TopicTimeComparator implements
	Comparator<Triple<Message2, LinkedHashSet<String>,
	List<Comment>>> {
	final TopicListCallback owner;
	TopicTimeComparator(TopicListCallback owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(
Triple<Message2, LinkedHashSet<String>, List<Comment>>
lhs, Triple<Message2,
LinkedHashSet<String>, List<Comment>> rhs) {
		long diff = lhs.first.createdAt - rhs.first.
				createdAt;
		return diff < 0 ? 1 : diff > 0 ? -1 : 0;
	}

}
