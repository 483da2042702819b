/*
 * Orders user entries by where their contact's alpha key sits in the adapter's alphaOrder table;
 * e.g. A (index 1) sorts before C (index 3), and the teacher key sorts first.
 */
package com.zalmevia.im.activity.notice.send.select;

import java.util.Comparator;

final class GroupListAlphaComparator implements Comparator {
    final UserSelectAdapter adapter;

    GroupListAlphaComparator(UserSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        UserEntry o1 = (UserEntry) obj1;
        return ((Integer) this.adapter.alphaOrder.get(o1.contact.getAlpha())).intValue() - ((Integer) this.adapter.alphaOrder.get(((UserEntry) obj2).contact.getAlpha())).intValue();
    }
}
