/*
 * Sorts strings in descending natural order by swapping the operands of compareTo.
 */
package com.sn.vhome.model.chat;

import java.util.Comparator;

class ReverseStringComparator implements Comparator {
	final SnapshotCacheManager owner;

	ReverseStringComparator(SnapshotCacheManager ncm) {
		owner = ncm;
	}

	public int compareDescending(String lhs, String rhs) {
		// Example: for "a" and "b" it returns "b".compareTo("a"), which is 1, so "b" sorts first.
		return rhs.compareTo(lhs);
	}

	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareDescending((String) lhs, (String) rhs);
	}
}
