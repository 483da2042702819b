/*
 * Orders user entries by where their contact's index letter sits in the adapter's alphabet list,
 * so a sort runs from A to Z and then "#".
 */
package com.zalmevia.im.activity.freecall.search;

import com.zalmevia.im.activity.notice.send.select.UserEntry;

import java.util.Comparator;

final class AlphaComparator implements Comparator<UserEntry> {

    private final CallSearchResultAdapter adapter;

    AlphaComparator(CallSearchResultAdapter adapter1) {
        adapter = adapter1;
    }

    public final int compare(UserEntry o1, UserEntry o2) {
        // A letter missing from the list gets index -1 and sorts first; "C" (2) against "A" (0)
        // gives 2, which puts C after A.
        int alpha1idx = adapter.alphabet.indexOf(o1.contact.getAlpha());
        int alpha2idx = adapter.alphabet.indexOf(o2.contact.getAlpha());
        return alpha1idx - alpha2idx;
    }
}
