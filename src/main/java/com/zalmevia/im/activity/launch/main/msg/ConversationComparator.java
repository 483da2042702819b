/*
 * Orders RecentItem rows for the conversation list: pinned items come before unpinned ones, and
 * within each group the larger time value comes first.
 */
package com.zalmevia.im.activity.launch.main.msg;

import java.util.Comparator;

/**
 * Pinned items first, then newest first.
 */
final class ConversationComparator implements Comparator {
    final ConversationLoader owner;

    ConversationComparator(ConversationLoader conversationLoader) {
        this.owner = conversationLoader;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        RecentItem ritem = (RecentItem) lhs;
        RecentItem litem = (RecentItem) rhs;
        int result = 0;

        // Example: a pinned item with time 5 sorts before an unpinned item with time 9. Two
        // unpinned items with times 9 and 5 put 9 first. Equal times return 0.
        if (ritem.top && litem.top) {
            if (ritem.time > litem.time) {
                result = -1;
            } else if (ritem.time == litem.time) {
                result = 0;
            } else {
                result = 1;
            }
        } else if (ritem.top && !litem.top) {
            result = -1;
        } else if (!ritem.top && litem.top) {
            result = 1;
        } else {
            if (ritem.time > litem.time) {
                result = -1;
            } else if (ritem.time == litem.time) {
                result = 0;
            } else {
                result = 1;
            }
        }

        return result;
    }
}
