/*
 * Orders ContactItem objects for the contact list by their alphabet bucket. Each label in
 * ContactListFragment.LETTERS is ranked by its array position, and two items compare by the
 * difference of their ranks. Inside a shared bucket whose label does not start with a letter, the
 * order falls back to the first pinyin character of the names.
 */
package com.zalmevia.im.activity.notice.send2;

import com.zalmevia.im.util.PinYinUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

final class AlphaComparator implements Comparator {
    final SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment;
    /**
     * Maps each bucket label to its index in LETTERS and is filled once in the constructor.
     */
    Map<String, Integer> alphaIndex;
    AlphaComparator(SendClsNoticeSelectClsUsrActivity.ContactListFragment fragment) {
        this.fragment = fragment;
        this.alphaIndex = new HashMap<>();
        for (int i = 0; i < SendClsNoticeSelectClsUsrActivity.ContactListFragment.LETTERS.length; i++) {
            this.alphaIndex.put(SendClsNoticeSelectClsUsrActivity.ContactListFragment.LETTERS[i], i);
        }
    }
    @Override
    public final int compare(Object obj1, Object obj2) {
        SendClsNoticeSelectClsUsrActivity.ContactListFragment.ContactItem a = (SendClsNoticeSelectClsUsrActivity.ContactListFragment.ContactItem) obj1;
        SendClsNoticeSelectClsUsrActivity.ContactListFragment.ContactItem b = (SendClsNoticeSelectClsUsrActivity.ContactListFragment.ContactItem) obj2;
        Integer indexA = alphaIndex.get(a.getAlpha());
        Integer indexB = alphaIndex.get(b.getAlpha());
        if (indexA != null && indexB != null) {
            if (indexA == indexB && !Character.isLetter(a.getAlpha().charAt(0))) {
                String pinyinA = PinYinUtils.toPinyin(a.getName());
                String pinyinB = PinYinUtils.toPinyin(b.getName());
                return pinyinA.substring(0, Math.min(1, pinyinA.length())).compareTo(pinyinB.substring(0, Math.min(1, pinyinB.length())));
            }
            // Example: ranks 2 and 5 give -3, so the first item sorts earlier.
            return indexA - indexB;
        }
        // If either label is missing from LETTERS, the two items compare as equal.
        return 0;
    }
}
