/*
 * Orders RoomRecord objects by room id through that id's compareTo, so sorting a list with it puts
 * rooms in room id order; other object types fail the cast.
 */
package com.sn.vhome.database;

import com.sn.vhome.model.ne500.RoomRecord;

import java.util.Comparator;

class RoomIdComparator implements Comparator<Object>
{
    final FloorStore owner;

    RoomIdComparator(FloorStore owner)
    {
        this.owner = owner;
    }

    public int compareByRoomId(RoomRecord r1, RoomRecord r2)
    {
        return r1.getRoomId().compareTo(r2.getRoomId());
    }
    
    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByRoomId((RoomRecord) o1, (RoomRecord) o2);
    }
}
