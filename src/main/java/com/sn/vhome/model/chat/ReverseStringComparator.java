package com.sn.vhome.model.chat;

import java.util.Comparator;

/**
 * Orders strings in descending order, for example "b" before "a". Null elements throw.
 */
class ReverseStringComparator implements Comparator {
	final SnapshotCacheManager owner;

	ReverseStringComparator(SnapshotCacheManager ncm) {
		owner = ncm;
	}

	public int compareDescending(String str1, String str2) {
		return str2.compareTo(str1);
	}

	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareDescending((String) lhs, (String) rhs);
	}
}
