/*
 * Orders SensorLinkage objects by getName using case-sensitive String.compareTo; the raw
 * Comparator method casts both arguments, so any other type throws ClassCastException.
 */
package com.sn.vhome.constants;

import com.sn.vhome.model.sensor.SensorLinkage;

import java.util.Comparator;

class LinkageNameComparator implements Comparator {

    final GetLinkageListTask owner;

    LinkageNameComparator(GetLinkageListTask owner) {
        this.owner = owner;
    }

    public int compare(SensorLinkage first, SensorLinkage second) {
        return first.getName().compareTo(second.getName());
    }

    @Override
    public int compare(Object first, Object second) {
        return (compare((SensorLinkage) first, (SensorLinkage) second));
    }

}
