/*
 * Orders FloorRecord objects by the natural ordering of their floor ids, using the same comparison
 * as FloorIdComparator; non-FloorRecord arguments fail the cast with ClassCastException.
 */
package com.sn.vhome.database;

import com.sn.vhome.model.ne500.FloorRecord;

import java.util.Comparator;

class FloorIdComparator2 implements Comparator<Object>
{
    final FloorStore owner;

    FloorIdComparator2(FloorStore owner)
    {
        this.owner = owner;
    }

    public int compareByFloorId(FloorRecord r1, FloorRecord r2)
    {
        return r1.getFloorId().compareTo(r2.getFloorId());
    }
    
    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByFloorId((FloorRecord) o1, (FloorRecord) o2);
    }
    
}
