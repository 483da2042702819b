/*
 * Orders discussion members for DisCardActivity's member adapter: the discussion's creator comes
 * first, then the rest by ascending creation time.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.io.contacts.model.DiscussionMember;

import java.util.Comparator;

/**
 * 排序比较器
 */
final class MemberCreateTimeComparator implements Comparator {
	final DisCardActivity.MemberAdapter holder;

	MemberCreateTimeComparator(DisCardActivity.MemberAdapter holder) {
		this.holder = holder;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		DiscussionMember cr1 = (DiscussionMember) o1;
		DiscussionMember cr2 = (DiscussionMember) o2;
		// The creator is checked first, so a creator passed as o1 always compares as smaller.
		if (holder.activity.discussion.getCreateId().equals(cr1.getUsrId())) {
			return -1;
		} else if (holder.activity.discussion.getCreateId().equals(cr2.getUsrId())) {
			return 1;
		} else {
			// Earlier creation time sorts first: ct 100 against 200 returns -1, and equal times
			// return 0.
			if (cr1.getCt() >= cr2.getCt()) {
				return cr1.getCt() == cr2.getCt() ? 0 : 1;
			} else {
				return -1;
			}
		}
	}
}
