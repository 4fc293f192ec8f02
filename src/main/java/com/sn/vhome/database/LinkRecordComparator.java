/*
 * Orders sensor linkages by name in ascending String order; any pair that is not two SensorLinkage
 * objects compares as equal.
 */
package com.sn.vhome.database;

import com.sn.vhome.model.sensor.SensorLinkage;

import java.util.Comparator;

class LinkRecordComparator implements Comparator<Object> {

    final LinkDao linkDao;

    LinkRecordComparator(LinkDao linkDao) {
    	this.linkDao = linkDao;
    }
    
	@Override
	public int compare(Object o1, Object o2) {
		if (o1 instanceof SensorLinkage && o2 instanceof SensorLinkage) {
			SensorLinkage record1 = (SensorLinkage) o1;
			SensorLinkage record2 = (SensorLinkage) o2;
			// The comparison is case-sensitive.
			return record1.getName().compareTo(record2.getName());
		}
		return 0;
	}

}
