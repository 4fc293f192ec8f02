/*
 * Orders RosterStrategyRecord objects for DataSyncManager by their did strings, in ascending
 * natural String order.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.model.ne500.RosterStrategyRecord;

import java.util.Comparator;

class RosterStrategyDidComparator implements Comparator {
	final DataSyncManager owner;
	
	RosterStrategyDidComparator(DataSyncManager dsm) {
		owner = dsm;
	}

	/**
	 * compare by did
	 */
	public int compareByDid(RosterStrategyRecord record, RosterStrategyRecord other) {
		return record.getDid().compareTo(other.getDid());
	}
	

	@Override
	public int compare(Object lhs, Object rhs) {
		// This is a raw Comparator that casts both arguments. Other types throw
		// ClassCastException, and a null did throws NullPointerException.
		return compareByDid((RosterStrategyRecord) lhs,
				(RosterStrategyRecord) rhs);
	}
}
