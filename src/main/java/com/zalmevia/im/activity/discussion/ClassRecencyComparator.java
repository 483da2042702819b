/*
 * Orders classes by the sequence of their chat session, highest first, so the classes with the
 * latest activity come first.
 */
package com.zalmevia.im.activity.discussion;

import com.zalmevia.im.io.contacts.model.ClassInfo;

import java.util.Comparator;
import java.util.Map;

final class ClassRecencyComparator implements Comparator<Object> {

	final GroupListLoadTask owner;
	final Map<String, Long> frequencyMap;
	
	ClassRecencyComparator(final GroupListLoadTask owner, final Map<String, Long> frequencyMap){
		this.owner = owner;
		this.frequencyMap = frequencyMap;
	}
	
	@Override
	public final int compare(final Object lhs, final Object rhs) {
		final ClassInfo cls1 = (ClassInfo)lhs;
		final ClassInfo cls2 = (ClassInfo)rhs;
		
		final String sessionId1 = cls1.getId();
		final String sessionId2 = cls2.getId();
		
		Long seq1 = frequencyMap.get(sessionId1);
		// A class with no session counts as sequence 0; e.g. sequences 7, none and 3 order as 7,
		// 3, none.
		if(seq1 == null){
			seq1 = 0L;
		}
		Long seq2 = frequencyMap.get(sessionId2);
		if(seq2 == null){
			seq2 = 0L;
		}
		
		// Compares rather than subtracts, so large sequences cannot overflow an int; ties return 0
		// and keep their order in the stable sort.
		if(seq1 > seq2){
			return -1;
		}else if(seq1 < seq2){
			return 1;
		}else{
			return 0;
		}
	}

	
}
