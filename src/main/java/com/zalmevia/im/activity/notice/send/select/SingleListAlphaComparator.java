/*
 * Sorts the flat list by each contact's alpha index in alphaOrder, so the teacher key comes first,
 * A to Z follow it and # comes last.
 */
package com.zalmevia.im.activity.notice.send.select;

import java.util.Comparator;

final class SingleListAlphaComparator implements Comparator {
    final UserSelectAdapter adapter;

    SingleListAlphaComparator(UserSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        UserEntry o1 = (UserEntry) obj1;
        return ((Integer) this.adapter.alphaOrder.get(o1.contact.getAlpha())).intValue() - ((Integer) this.adapter.alphaOrder.get(((UserEntry) obj2).contact.getAlpha())).intValue();
    }
}
