package com.zalmevia.im.activity.cm.publish;

import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.SelectAtContactFragment;
import com.zalmevia.im.activity.cm.publish.CmPublishTopicSelectAtClsUsrActivity.SelectAtContactFragment.ContactEntry;
import com.zalmevia.im.util.PinyinUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Orders ContactEntry objects by where their index letter sits in
 * SelectAtContactFragment.alphabet; anything else passed in fails the cast.
 */
final class AlphaComparator implements Comparator {

    Map<String, Integer> alphaIndex;
    final SelectAtContactFragment fragment;
    
    AlphaComparator(SelectAtContactFragment fragment) {
    	this.fragment = fragment;
        // Built once, so each comparison is a map lookup rather than a scan of the alphabet.
        alphaIndex = new HashMap<String, Integer>();
        for (int i = 0; i < SelectAtContactFragment.alphabet.length; i++) {
            alphaIndex.put(SelectAtContactFragment.alphabet[i], i);
        }
    }
    
    @Override
    public final int compare(Object object1, Object object2) {
        ContactEntry contactEntry1 = (ContactEntry)object1;
        ContactEntry contactEntry2 = (ContactEntry)object2;
        Integer key1 = alphaIndex.get(contactEntry1.getAlpha());
        Integer key2 = alphaIndex.get(contactEntry2.getAlpha());
        
        // An entry whose letter is not in the alphabet compares equal to every other entry.
        if (key1 == null || key2 == null) {
            return 0;
        }
        else {
            if (key1 == key2 && !Character.isLetter(contactEntry1.getAlpha().indexOf(0))) {
            	return PinyinUtil.toPinyin(contactEntry1.getName()).substring(0, 1).compareTo(PinyinUtil.toPinyin(contactEntry2.getName()).substring(0, 1));
            }
            else {
                // Difference of two alphabet positions, so it cannot overflow; positions 2 and 5
                // give -3.
                return key1 - key2;
            }
        }
    }
}
