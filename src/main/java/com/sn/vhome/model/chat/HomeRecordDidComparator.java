/*
 * Orders HomeRecord objects for DataSyncManager by their did strings, in ascending natural String
 * order.
 */
package com.sn.vhome.model.chat;

import com.sn.vhome.model.ne500.HomeRecord;

import java.util.Comparator;

class HomeRecordDidComparator implements Comparator {
	final DataSyncManager owner;

	HomeRecordDidComparator(DataSyncManager dsm) {
		owner = dsm;
	}

	/**
	 * compare by did
	 */
	public int compareByDid(HomeRecord record, HomeRecord other) {
		return record.getDid().compareTo(other.getDid());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// This is a raw Comparator, so an argument that is not a HomeRecord throws
		// ClassCastException, and a null did throws NullPointerException.
		return compareByDid((HomeRecord) lhs,
				(HomeRecord) rhs);
	}
}
