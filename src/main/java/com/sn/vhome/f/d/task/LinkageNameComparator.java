/*
 * Orders SensorLinkage objects by their names with String.compareTo, so "Link10" sorts before
 * "Link2"; compare casts both arguments to SensorLinkage.
 */
package com.sn.vhome.f.d.task;

import com.sn.vhome.model.sensor.SensorLinkage;

import java.util.Comparator;

class LinkageNameComparator implements Comparator {
	
	public int compareByName(SensorLinkage link1, SensorLinkage link2) {
		return link1.getName().compareTo(link2.getName());
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareByName((SensorLinkage) o1, (SensorLinkage) o2);
	}

}
