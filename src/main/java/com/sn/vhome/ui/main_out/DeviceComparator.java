/*
 * Orders DeviceItem objects by name in descending order and breaks ties by type, also descending.
 */
package com.sn.vhome.ui.main_out;

import com.sn.vhome.model.DeviceItem;

import java.util.Comparator;

class DeviceComparator implements Comparator {

	final SmartFamily family;
	DeviceComparator(SmartFamily family) {
		this.family = family;
	}
	
	
	public int compareItems(DeviceItem d1, DeviceItem d2) {
		// Comparing d2 to d1 reverses natural String order; a null name or type, or a
		// non-DeviceItem argument, throws.
		int result = d2.getName().compareTo(d1.getName());
		if(result == 0){//同设备
			result = d2.getType().compareTo(d1.getType());
		}
		return result;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((DeviceItem)lhs, (DeviceItem)rhs);
	}
}
