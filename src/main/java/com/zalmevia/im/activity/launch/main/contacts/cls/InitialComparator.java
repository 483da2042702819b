/*
 * Orders ContactSearchItem entries by the first character of their pinyin string, for sorting the
 * phone contact list.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.zalmevia.im.activity.search.ContactSearchItem;

import java.util.Comparator;

final class InitialComparator implements Comparator {
    final ClsPhoneContactAdapter owner;

    InitialComparator(ClsPhoneContactAdapter owner) {
        this.owner = owner;
    }

    public final int compare(Object first, Object second) {
        ContactSearchItem firstItem = (ContactSearchItem) first;
        ContactSearchItem secondItem = (ContactSearchItem) second;
        char firstInitial = firstItem.pinyin.pinyin.charAt(0);
        char secondInitial = secondItem.pinyin.pinyin.charAt(0);
        // Returns the difference of the two chars. For example, 'a' against 'c' gives -2, and
        // equal initials give 0, so items with the same initial stay unordered. An empty pinyin
        // string throws.
        return firstInitial - secondInitial;
    }
}
