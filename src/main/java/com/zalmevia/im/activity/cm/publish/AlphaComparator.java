/*
 * Sorts contact rows by where each item's index letter sits in ContactListFragment.alphabet, using
 * a lookup map built once in the constructor. Two items that land on the same entry, when that
 * entry does not start with a letter character, are then ordered by the first character of each
 * name's pinyin.
 */
package com.zalmevia.im.activity.cm.publish;

import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.ContactListFragment;
import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.ContactListFragment.ContactItem;
import com.zalmevia.im.util.PinYinUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Orders ContactItem objects by where their index letter sits in
 * ContactListFragment.alphabet; anything else passed in fails the cast.
 */
final class AlphaComparator implements Comparator {

    /**
     * Maps each alphabet entry to its array index; a repeated entry would keep only its last
     * index.
     */
    Map<String, Integer> alphaIndex;
    final ContactListFragment fragment;
    
    AlphaComparator(ContactListFragment fragment) {
    	this.fragment = fragment;
        alphaIndex = new HashMap<String, Integer>();
        for (int i = 0; i < ContactListFragment.alphabet.length; i++) {
            alphaIndex.put(ContactListFragment.alphabet[i], i);
        }
    }
    
    @Override
    public final int compare(Object object1, Object object2) {
        ContactItem contactItem1 = (ContactItem)object1;
        ContactItem contactItem2 = (ContactItem)object2;
        Integer key1 = alphaIndex.get(contactItem1.getAlpha());
        Integer key2 = alphaIndex.get(contactItem2.getAlpha());
        
        // An item whose letter is not in the alphabet compares as equal to any other item.
        if (key1 == null || key2 == null) {
            return 0;
        }
        else {
            if (key1 == key2 && !Character.isLetter(contactItem1.getAlpha().charAt(0))) {
            	String pinyin1 = PinYinUtils.toPinyin(contactItem1.getName());
            	String pinyin2 = PinYinUtils.toPinyin(contactItem2.getName());
            	// An empty pinyin gives an empty prefix, which sorts before any one-character
            	// prefix.
            	return pinyin1.substring(0, Math.min(1, pinyin1.length())).compareTo(pinyin2.substring(0, Math.min(1, pinyin2.length())));
            }
            else {
                // Difference of positions: for example, index 2 against index 5 gives -3, so the
                // first item sorts earlier.
                return key1 - key2;
            }
        }
    }
}
